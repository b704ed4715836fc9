package cn.obdarix.key.landlord.orm.entity;

/** A keyword searched before, kept on the device. */
public class SearchTag {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
