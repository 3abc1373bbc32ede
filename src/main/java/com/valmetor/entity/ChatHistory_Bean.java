/*
 * Stores one chat record as eight text fields, each with a plain getter and setter. No setter
 * checks its value, so a type string outside the listed set is kept as given.
 */
package com.valmetor.entity;

/**
 * A chat record of a group (app/im/getChatMessage "data"): type is txt, img, loc, audio, video or file.
 */
public class ChatHistory_Bean {
    /**
     * The class never reads this value itself, so nothing ties the other fields to it. Each of
     * them stays null unless its own setter is called.
     */
    private String type;
    private String msgFrom;
    private String sendMsg;
    private String sendMessageTime;
    private String url;
    private String fileName;
    /**
     * Length is text like every other field here. Callers that need a number must parse it and
     * cope with null.
     */
    private String length;
    private String addr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getSendMessageTime() {
        return sendMessageTime;
    }

    public void setSendMessageTime(String sendMessageTime) {
        this.sendMessageTime = sendMessageTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
