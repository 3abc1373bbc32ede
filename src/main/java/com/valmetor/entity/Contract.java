/*
 * Groups a contract's money figures (as strings), three int flags and four lists of
 * ContractDetailsBean. The list fields are public and also have getters and setters, so callers
 * may change them either way. No amounts are computed or cross-checked here.
 */
package com.valmetor.entity;

import java.util.List;

/**
 * 合同集合实体
 */
public class Contract {
	/**
	 * All amounts are strings, so any arithmetic needs parsing first; the received, unpaid and
	 * aggregate figures are stored independently and not kept in step.
	 */
	private String amountReceived;// 已支付金额
	private String unpaidMoney;//未支付金额
	private String aggregateAmont;// 累计金额
	private String designerPhone;// 设计师手机号
	/**
	 * These int flags default to 0 when never set, which cannot be told apart from an explicit 0.
	 */
	private int isSign;
	private int ifUpload;
	private int isLoans;
	private String contractDiscountMoney;//合同优惠金额

	/**
	 * The lists stay null until assigned, so check for null before iterating.
	 */
	public List<ContractDetailsBean> contractList;// 合同集合
	public List<ContractDetailsBean> quoteList;// 报价单 集合
	public List<ContractDetailsBean> materialsList;// 材料单集合
	/**
	 * Holds the same element type as the other three lists, despite the different naming.
	 */
	public List<ContractDetailsBean> drawing;// 图纸 集合
	
	public List<ContractDetailsBean> getDrawing() {
		return drawing;
	}
	public void setDrawing(List<ContractDetailsBean> drawing) {
		this.drawing = drawing;
	}
	public List<ContractDetailsBean> getQuoteList() {
		return quoteList;
	}
	public void setQuoteList(List<ContractDetailsBean> quoteList) {
		this.quoteList = quoteList;
	}
	public List<ContractDetailsBean> getMaterialsList() {
		return materialsList;
	}
	public void setMaterialsList(List<ContractDetailsBean> materialsList) {
		this.materialsList = materialsList;
	}
	public List<ContractDetailsBean> getContractList() {
		return contractList;
	}
	public void setContractList(List<ContractDetailsBean> contractList) {
		this.contractList = contractList;
	}
	public int getIsLoans() {
		return isLoans;
	}
	public void setIsLoans(int isLoans) {
		this.isLoans = isLoans;
	}
	public String getAmountReceived() {
		return amountReceived;
	}
	public void setAmountReceived(String amountReceived) {
		this.amountReceived = amountReceived;
	}
	public int getIsSign() {
		return isSign;
	}
	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
	public String getDesignerPhone() {
		return designerPhone;
	}
	public void setDesignerPhone(String designerPhone) {
		this.designerPhone = designerPhone;
	}
	public String getAggregateAmont() {
		return aggregateAmont;
	}
	public void setAggregateAmont(String aggregateAmont) {
		this.aggregateAmont = aggregateAmont;
	}
	public int getIfUpload() {
		return ifUpload;
	}
	public void setIfUpload(int ifUpload) {
		this.ifUpload = ifUpload;
	}
	public String getUnpaidMoney() {
		return unpaidMoney;
	}
	public void setUnpaidMoney(String unpaidMoney) {
		this.unpaidMoney = unpaidMoney;
	}
	public String getContractDiscountMoney() {
		return contractDiscountMoney;
	}
	public void setContractDiscountMoney(String contractDiscountMoney) {
		this.contractDiscountMoney = contractDiscountMoney;
	}
}
