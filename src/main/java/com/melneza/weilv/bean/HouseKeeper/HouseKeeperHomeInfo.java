/*
 * Carries an integer id, two counts stored as strings and two lists, one of PartnerInfo and one of
 * HouseKeeperInfo, through plain getters and setters with no defaults or checks.
 */
package com.melneza.weilv.bean.HouseKeeper;

import java.util.List;

public class HouseKeeperHomeInfo {

    private int _id;
    private String assistant_count;

    private String partner_count;
    //合作伙伴
    private List<PartnerInfo> partners;
    //管家
    private List<HouseKeeperInfo> assistants;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAssistant_count() {
        return assistant_count;
    }

    public void setAssistant_count(String assistant_count) {
        this.assistant_count = assistant_count;
    }

    public String getPartner_count() {
        return partner_count;
    }

    public void setPartner_count(String partner_count) {
        this.partner_count = partner_count;
    }

    public List<PartnerInfo> getPartners() {
        return partners;
    }

    /**
     * Stores the given list reference itself, so later changes made by the caller show through
     * getPartners, and a null list stays null.
     */
    public void setPartners(List<PartnerInfo> partners) {
        this.partners = partners;
    }

    public List<HouseKeeperInfo> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<HouseKeeperInfo> assistants) {
        this.assistants = assistants;
    }


}
