/*
 * Holds one row of per-company statistics, with plain getters and setters and no other logic.
 * Every field is a String, so counts, rates and times are stored as text and any parsing is left
 * to the caller. The fields sit in groups separated by blank lines. Nothing in the class ties a
 * value to its "Percent" partner or checks that counts and rates agree. Every value is null until
 * it is set.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so Java derives the ID from the class
 * shape. Adding or removing fields changes that ID, and data serialized with a different set of
 * fields then fails to read back.
 */
public class CompanyDataResult implements Serializable {

    private String kcmc; // 课程名称
    private String gsmc; // 公司名称
    private String gscode; // 公司编号
    private String gsdj; // 公司等级
    private String zrs; // 总人数
    private String cxrs; // 已学习人数
    private String wxwrs;
    private String wxrs; // 未学
    private String wxzrs;
    private String wcrs; // 完成人数
    private String wcl; // 完成率
    /**
     * Stored apart from wcl. The class neither derives one from the other nor keeps them in step,
     * so each must be set on its own.
     */
    private String wclPercent;
    private String cxl;
    private String cxzt;
    private String maxcxgs;
    private String mincxgs;
    private String cgpjcxgs;
    private String zdrs;
    private String zdzb;
    private String zdzbPercent;
    private String bdrs;
    private String bdzb; // 必读占比
    private String bdzbPercent;
    private String companycode;

    /**
     * A record can carry values from every group at once. Any group that is not set simply stays
     * null, and no field marks which groups are filled.
     */
    private String ksId; // 考试ID
    private String ksmc; // 考试名称
    private String skrs; // 授课人数
    private String kswcrs; // 考试完成人数
    private String kswcl; // 考试完成率
    private String kswclPercent;
    private String wkrs;
    private String wkzrs;
    private String ckl;
    /**
     * Like the other "Percent" fields, it is returned exactly as stored, with no formatting or
     * sign added.
     */
    private String cklPercent;

    private String zhgrs; // 综合人数合格
    private String ychgrs; // 月测人数合格
    private String lchgrs; // 练测人数合格
    private String zhgl; // 综合合格率
    private String zhglPercent;
    private String ychgl; // 月测合格率
    private String ychglPercent;
    private String lchgl; // 练测合格率
    /**
     * Each pass count, rate and percent is a separate field, so a caller updating one must update
     * the related fields itself.
     */
    private String lchglPercent;

    private String bhgrs; // 不合格人数
    private String ycbhgrs; // 月测不合格人数
    private String lcbhgrs; // 练测不合格人数
    private String zbhgl; // 综合不合格率
    private String zbhglPercent;
    private String ycbhgl; // 月测不合格率
    private String ycbhglPercent;
    private String lcbhgl; // 练测不合格率
    /**
     * The fail values in this group are independent of the pass values above. Nothing checks that
     * a pass rate and its fail rate add up.
     */
    private String lcbhglPercent;

    private String qdrs; // 签到人数
    private String cytrs; // 参与讨论人数
    private String cltrs; // 参与录听人数
    private String cstrs; // 参与投稿人数
    private String qdzb; // 签到占比
    private String qdzbPercent;
    private String cytzb; // 参与讨论占比
    private String cytzbPercent;
    private String cltzb; // 参与录听占比
    private String cltzbPercent;
    private String cstzb; // 参与投稿占比
    private String cstzbPercent;
    /**
     * Capitalized, unlike the other fields. Its accessors are getLessonID and setLessonID, and the
     * setter assigns without "this" because the parameter name differs in case.
     */
    private String LessonID;
    private String avgcxzt;
    private String ykrs; // 研课人数
    /**
     * startTime and endTime are plain text with no format enforced here.
     */
    private String startTime;
    private String endTime;

    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getGscode() {
        return gscode;
    }

    public void setGscode(String gscode) {
        this.gscode = gscode;
    }

    public String getGsdj() {
        return gsdj;
    }

    public void setGsdj(String gsdj) {
        this.gsdj = gsdj;
    }

    public String getZrs() {
        return zrs;
    }

    public void setZrs(String zrs) {
        this.zrs = zrs;
    }

    public String getCxrs() {
        return cxrs;
    }

    public void setCxrs(String cxrs) {
        this.cxrs = cxrs;
    }

    public String getWxwrs() {
        return wxwrs;
    }

    public void setWxwrs(String wxwrs) {
        this.wxwrs = wxwrs;
    }

    public String getWxrs() {
        return wxrs;
    }

    public void setWxrs(String wxrs) {
        this.wxrs = wxrs;
    }

    public String getWxzrs() {
        return wxzrs;
    }

    public void setWxzrs(String wxzrs) {
        this.wxzrs = wxzrs;
    }

    public String getWcrs() {
        return wcrs;
    }

    public void setWcrs(String wcrs) {
        this.wcrs = wcrs;
    }

    public String getWcl() {
        return wcl;
    }

    public void setWcl(String wcl) {
        this.wcl = wcl;
    }

    public String getWclPercent() {
        return wclPercent;
    }

    public void setWclPercent(String wclPercent) {
        this.wclPercent = wclPercent;
    }

    public String getCxl() {
        return cxl;
    }

    public void setCxl(String cxl) {
        this.cxl = cxl;
    }

    public String getCxzt() {
        return cxzt;
    }

    public void setCxzt(String cxzt) {
        this.cxzt = cxzt;
    }

    public String getMaxcxgs() {
        return maxcxgs;
    }

    public void setMaxcxgs(String maxcxgs) {
        this.maxcxgs = maxcxgs;
    }

    public String getMincxgs() {
        return mincxgs;
    }

    public void setMincxgs(String mincxgs) {
        this.mincxgs = mincxgs;
    }

    public String getCgpjcxgs() {
        return cgpjcxgs;
    }

    public void setCgpjcxgs(String cgpjcxgs) {
        this.cgpjcxgs = cgpjcxgs;
    }

    public String getZdrs() {
        return zdrs;
    }

    public void setZdrs(String zdrs) {
        this.zdrs = zdrs;
    }

    public String getZdzb() {
        return zdzb;
    }

    public void setZdzb(String zdzb) {
        this.zdzb = zdzb;
    }

    public String getZdzbPercent() {
        return zdzbPercent;
    }

    public void setZdzbPercent(String zdzbPercent) {
        this.zdzbPercent = zdzbPercent;
    }

    public String getBdrs() {
        return bdrs;
    }

    public void setBdrs(String bdrs) {
        this.bdrs = bdrs;
    }

    public String getBdzbPercent() {
        return bdzbPercent;
    }

    public void setBdzbPercent(String bdzbPercent) {
        this.bdzbPercent = bdzbPercent;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getKsId() {
        return ksId;
    }

    public void setKsId(String ksId) {
        this.ksId = ksId;
    }

    public String getKsmc() {
        return ksmc;
    }

    public void setKsmc(String ksmc) {
        this.ksmc = ksmc;
    }

    public String getSkrs() {
        return skrs;
    }

    public void setSkrs(String skrs) {
        this.skrs = skrs;
    }

    public String getKswcrs() {
        return kswcrs;
    }

    public void setKswcrs(String kswcrs) {
        this.kswcrs = kswcrs;
    }

    public String getKswcl() {
        return kswcl;
    }

    public void setKswcl(String kswcl) {
        this.kswcl = kswcl;
    }

    public String getKswclPercent() {
        return kswclPercent;
    }

    public void setKswclPercent(String kswclPercent) {
        this.kswclPercent = kswclPercent;
    }

    public String getWkrs() {
        return wkrs;
    }

    public void setWkrs(String wkrs) {
        this.wkrs = wkrs;
    }

    public String getWkzrs() {
        return wkzrs;
    }

    public void setWkzrs(String wkzrs) {
        this.wkzrs = wkzrs;
    }

    public String getCkl() {
        return ckl;
    }

    public void setCkl(String ckl) {
        this.ckl = ckl;
    }

    public String getCklPercent() {
        return cklPercent;
    }

    public void setCklPercent(String cklPercent) {
        this.cklPercent = cklPercent;
    }

    public String getZhgrs() {
        return zhgrs;
    }

    public void setZhgrs(String zhgrs) {
        this.zhgrs = zhgrs;
    }

    public String getYchgrs() {
        return ychgrs;
    }

    public void setYchgrs(String ychgrs) {
        this.ychgrs = ychgrs;
    }

    public String getLchgrs() {
        return lchgrs;
    }

    public void setLchgrs(String lchgrs) {
        this.lchgrs = lchgrs;
    }

    public String getZhgl() {
        return zhgl;
    }

    public void setZhgl(String zhgl) {
        this.zhgl = zhgl;
    }

    public String getZhglPercent() {
        return zhglPercent;
    }

    public void setZhglPercent(String zhglPercent) {
        this.zhglPercent = zhglPercent;
    }

    public String getYchgl() {
        return ychgl;
    }

    public void setYchgl(String ychgl) {
        this.ychgl = ychgl;
    }

    public String getYchglPercent() {
        return ychglPercent;
    }

    public void setYchglPercent(String ychglPercent) {
        this.ychglPercent = ychglPercent;
    }

    public String getLchgl() {
        return lchgl;
    }

    public void setLchgl(String lchgl) {
        this.lchgl = lchgl;
    }

    public String getLchglPercent() {
        return lchglPercent;
    }

    public void setLchglPercent(String lchglPercent) {
        this.lchglPercent = lchglPercent;
    }

    public String getBhgrs() {
        return bhgrs;
    }

    public void setBhgrs(String bhgrs) {
        this.bhgrs = bhgrs;
    }

    public String getYcbhgrs() {
        return ycbhgrs;
    }

    public void setYcbhgrs(String ycbhgrs) {
        this.ycbhgrs = ycbhgrs;
    }

    public String getLcbhgrs() {
        return lcbhgrs;
    }

    public void setLcbhgrs(String lcbhgrs) {
        this.lcbhgrs = lcbhgrs;
    }

    public String getZbhgl() {
        return zbhgl;
    }

    public void setZbhgl(String zbhgl) {
        this.zbhgl = zbhgl;
    }

    public String getZbhglPercent() {
        return zbhglPercent;
    }

    public void setZbhglPercent(String zbhglPercent) {
        this.zbhglPercent = zbhglPercent;
    }

    public String getYcbhgl() {
        return ycbhgl;
    }

    public void setYcbhgl(String ycbhgl) {
        this.ycbhgl = ycbhgl;
    }

    public String getYcbhglPercent() {
        return ycbhglPercent;
    }

    public void setYcbhglPercent(String ycbhglPercent) {
        this.ycbhglPercent = ycbhglPercent;
    }

    public String getLcbhgl() {
        return lcbhgl;
    }

    public void setLcbhgl(String lcbhgl) {
        this.lcbhgl = lcbhgl;
    }

    public String getLcbhglPercent() {
        return lcbhglPercent;
    }

    public void setLcbhglPercent(String lcbhglPercent) {
        this.lcbhglPercent = lcbhglPercent;
    }

    public String getQdrs() {
        return qdrs;
    }

    public void setQdrs(String qdrs) {
        this.qdrs = qdrs;
    }

    public String getCytrs() {
        return cytrs;
    }

    public void setCytrs(String cytrs) {
        this.cytrs = cytrs;
    }

    public String getCltrs() {
        return cltrs;
    }

    public void setCltrs(String cltrs) {
        this.cltrs = cltrs;
    }

    public String getCstrs() {
        return cstrs;
    }

    public void setCstrs(String cstrs) {
        this.cstrs = cstrs;
    }

    public String getQdzb() {
        return qdzb;
    }

    public void setQdzb(String qdzb) {
        this.qdzb = qdzb;
    }

    public String getQdzbPercent() {
        return qdzbPercent;
    }

    public void setQdzbPercent(String qdzbPercent) {
        this.qdzbPercent = qdzbPercent;
    }

    public String getCytzb() {
        return cytzb;
    }

    public void setCytzb(String cytzb) {
        this.cytzb = cytzb;
    }

    public String getCytzbPercent() {
        return cytzbPercent;
    }

    public void setCytzbPercent(String cytzbPercent) {
        this.cytzbPercent = cytzbPercent;
    }

    public String getCltzb() {
        return cltzb;
    }

    public void setCltzb(String cltzb) {
        this.cltzb = cltzb;
    }

    public String getCltzbPercent() {
        return cltzbPercent;
    }

    public void setCltzbPercent(String cltzbPercent) {
        this.cltzbPercent = cltzbPercent;
    }

    public String getCstzb() {
        return cstzb;
    }

    public void setCstzb(String cstzb) {
        this.cstzb = cstzb;
    }

    public String getCstzbPercent() {
        return cstzbPercent;
    }

    public void setCstzbPercent(String cstzbPercent) {
        this.cstzbPercent = cstzbPercent;
    }

    public String getLessonID() {
        return LessonID;
    }

    public void setLessonID(String lessonID) {
        LessonID = lessonID;
    }

    public String getAvgcxzt() {
        return avgcxzt;
    }

    public void setAvgcxzt(String avgcxzt) {
        this.avgcxzt = avgcxzt;
    }

    /**
     * These bdzb accessors sit out of field order, after avgcxzt, rather than next to bdrs.
     */
    public String getBdzb() {
        return bdzb;
    }

    public void setBdzb(String bdzb) {
        this.bdzb = bdzb;
    }

    public String getYkrs() {
        return ykrs;
    }

    public void setYkrs(String ykrs) {
        this.ykrs = ykrs;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
