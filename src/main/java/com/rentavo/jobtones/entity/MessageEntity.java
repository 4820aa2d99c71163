/*
 * Carries one message between two accounts. It holds a title and content, a send time kept as a
 * string, a status and a type as KeyValue options, and an int msgType. The sender and receiver
 * each appear in two forms: as Account objects and as flat id, name, username and avatar strings.
 * No method here keeps the object and flat forms in step, so whoever fills one must also fill the
 * other if readers use both. getTypeValue is the only derived value; it reads the value out of
 * type and falls back to a fixed label.
 */
package com.rentavo.jobtones.entity;

public class MessageEntity extends BaseEntity {

    private static final long serialVersionUID = 525172025218069055L;

    private Company company;
    private String content;

    /**
     * id and id_ are two independent identifiers; this class keeps no link between them.
     */
    private String id;

    private String id_;
    private EnumEntity.KeyValue msgStatus;
    /**
     * msgType starts at 1 for every new instance, including those made by the two-argument
     * constructor, and is independent of the type field below.
     */
    private int msgType = 1;

    private Account receiver;
    private String receiverAvatar;
    private String receiverId;

    private String receiverName;

    private String receiverUsername;

    private String sendTime;

    private Account sender;
    private String senderAvatar;

    private String senderId;

    private String senderName;

    private String senderUsername;
    private String title;

    private EnumEntity.KeyValue type;

    public MessageEntity() {
    }

    /**
     * Sets only title and content; every other field stays null apart from msgType, which keeps
     * its default of 1.
     */
    public MessageEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public Company getCompany() {
        return company;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getId_() {
        return id_;
    }

    public EnumEntity.KeyValue getMsgStatus() {
        return msgStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public Account getReceiver() {
        return receiver;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverUsername() {
        return receiverUsername;
    }

    public String getSendTime() {
        return sendTime;
    }

    public Account getSender() {
        return sender;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderUsername() {
        return senderUsername;
    }

    public String getTitle() {
        return title;
    }

    public EnumEntity.KeyValue getType() {
        return type;
    }

    /**
     * Starts from the fixed default label and replaces it with type's value. When type is null,
     * the call throws a NullPointerException, the empty catch swallows it, and the default is
     * returned. A set type whose value is null yields null, not the default.
     */
    public String getTypeValue() {

        String result = "系统消息";
        try {
            result = getType().getValue();
        } catch (Exception e) {

        }
        return result;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setMsgStatus(EnumEntity.KeyValue msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReceiver(Account receiver) {
        this.receiver = receiver;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverUsername(String receiverUsername) {
        this.receiverUsername = receiverUsername;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSender(Account sender) {
        this.sender = sender;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderUsername(String senderUsername) {
        this.senderUsername = senderUsername;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(EnumEntity.KeyValue type) {
        this.type = type;
    }
}
