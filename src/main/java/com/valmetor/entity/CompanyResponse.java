package com.valmetor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The companies app/auth/searchCompany found for a word.
 */
public class CompanyResponse implements Serializable {
	public List<CompanyItem> items;

	public static class CompanyItem implements Serializable {
		public String id;
		public String name;
	}
}
