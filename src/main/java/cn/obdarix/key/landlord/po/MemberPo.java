/*
 * Carries one member's card data (level, name, phone, opening period, lowest-price setting,
 * stay-time type and staff id) as plain fields with getters and setters, none of them validated.
 * The same type can also stand for a header entry, marked by isHeadData and given a title and icon
 * URL. Display text and its matching id are kept as separate fields.
 */
package cn.obdarix.key.landlord.po;

public class MemberPo {

    // 会员等级
    private String characterDisplay;

    // 会员等级ID
    private int characterId;

    // 顾客名称
    private String customer;

    // 结束开卡时间 yyyy-MM-dd HH:mm:ss
    private String endOpeningTime;

    // 员工id
    private int personnelManagementId;

    // 手机号码
    private String phone;

    // 最低房价，返回0显示为自定义
    private String referenceDisplay;

    // 最低房价，0为自定义
    private int referenceId;

    // 开始开卡时间 yyyy-MM-dd HH:mm:ss
    private String startOpeningTime;

    // 入住时间类型
    private String systemTypeDisplay;

    // 入住时间ID
    private int systemTypeId;

    // 是否是头部拼接数据
    private boolean isHeadData = false;

    /**
     * Title for a header entry; null until set, like every other reference field here.
     */
    private String headTitle;

    /**
     * Icon address for a header entry, kept as a plain string.
     */
    private String headIconUrl;


    public String getCharacterDisplay() {
        return characterDisplay;
    }

    public void setCharacterDisplay(String characterDisplay) {
        this.characterDisplay = characterDisplay;
    }

    public int getCharacterId() {
        return characterId;
    }

    public void setCharacterId(int characterId) {
        this.characterId = characterId;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Returns the string as stored; the yyyy-MM-dd HH:mm:ss format in the field note is not
     * enforced by this class.
     */
    public String getEndOpeningTime() {
        return endOpeningTime;
    }

    public void setEndOpeningTime(String endOpeningTime) {
        this.endOpeningTime = endOpeningTime;
    }

    public int getPersonnelManagementId() {
        return personnelManagementId;
    }

    public void setPersonnelManagementId(int personnelManagementId) {
        this.personnelManagementId = personnelManagementId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The display text and referenceId are set separately, so nothing keeps them in step.
     */
    public String getReferenceDisplay() {
        return referenceDisplay;
    }

    public void setReferenceDisplay(String referenceDisplay) {
        this.referenceDisplay = referenceDisplay;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public String getStartOpeningTime() {
        return startOpeningTime;
    }

    public void setStartOpeningTime(String startOpeningTime) {
        this.startOpeningTime = startOpeningTime;
    }

    public String getSystemTypeDisplay() {
        return systemTypeDisplay;
    }

    public void setSystemTypeDisplay(String systemTypeDisplay) {
        this.systemTypeDisplay = systemTypeDisplay;
    }

    public int getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(int systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    /**
     * The field starts false, so an entry counts as a header only after setHeadData(true).
     */
    public boolean isHeadData() {
        return isHeadData;
    }

    /**
     * The setter drops the is prefix, so bean-style tools see this property as headData.
     */
    public void setHeadData(boolean headData) {
        isHeadData = headData;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }
}
