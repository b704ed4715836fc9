package cn.obdarix.key.landlord.orm.entity;

/**
 * A message kept on the device: a push to this user (userPhone is the account) or to everyone
 * (userPhone "-1"). creationTime is "yyyy-MM-dd HH:mm:ss". A new message is unread.
 */
public class MsgInfo {
    private String id;
    private String title;
    private String context;
    private String userPhone;
    private String creationTime;
    private String source;
    private Boolean isRead = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
}
