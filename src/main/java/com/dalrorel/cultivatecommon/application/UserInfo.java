/*
 * Keeps the logged-in user's profile in memory and in the private preferences file "YG_USER". The
 * constructor loads every field from that file, and each setter updates its field and commits the
 * value at once through save, so an instance built later sees the same data. Strings default to
 * "", isLogin to false and both guide flags to true. clear() resets the profile through the
 * setters but leaves regId, isGuide and isNewGuide as they were.
 */
package com.dalrorel.cultivatecommon.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * 用户登录信息
 */
public class UserInfo implements Serializable {
    /**
     * The fields are public; assigning one directly changes only memory, and the next instance
     * built from the preferences brings back the old stored value.
     */
    public String userName;
    public String UserID;
    public String guid;
    public String AppRoleCode;
    public String CompanyID;
    public String FName;
    public String CompanyName;
    public String DepartID;
    public String DepartName;
    public String WorkID;
    public String WorkName;
    public String UserCode;
    public String Sex;
    public String Phone;
    public String WorkAge;
    public String IDCard;
    public String PassWord;
    public String HomeAddress;
    public String CreatorId;
    public String CreationTime;
    /**
     * Boxed Boolean: init always sets a value, but setIsLogin(null) leaves the field null, and
     * unboxing it in a condition throws NullPointerException.
     */
    public Boolean isLogin;
    public Boolean isGuide; // 是否是第一次启动应用
    public Boolean isNewGuide; // 是否是第一次启动引导页
    public String UserType;
    public String UserPhoto;
    public String CarNumber;
    public String CheckTime;
    public String ReplaceTime;
    public String Mileag;
    public String CompanyCode;
    public String CompLevel;
    public String JumpType;
    // 累计在岗时间
    public String timeCount;
    // 累计交车次数
    public String trainCount;
    //获得奖金
    public String Funds;
    //积分
    public String Integral;
    // 云推送id
    public String regId;
    /**
     * Opened once in the constructor; init reads every field from it.
     */
    private SharedPreferences shared;
    /**
     * One editor reused by every save; each save commits whatever it holds at that moment.
     */
    private SharedPreferences.Editor mEditor;

    private Context context;

    /**
     * A null context falls back to the application context from MyApplication.getsInstance(),
     * which works only after MyApplication.onCreate has assigned its instance.
     */
    public UserInfo(Context context) {
        this.context = context;
        if (context == null)
            this.context = MyApplication.getsInstance().getApplicationContext();
        // MODE_PRIVATE keeps the file readable only by this app.
        shared = this.context.getSharedPreferences("YG_USER", Context.MODE_PRIVATE);
        mEditor = shared.edit();
        // Must come after shared is set, since init reads from it.
        init();
    }

    /**
     * Picks the put method by the value's runtime type and commits synchronously. A null matches
     * no branch, so nothing is written and the old value stays: setUserName(null) makes the field
     * null, but the file keeps the previous name and the next instance reads it back. Types other
     * than the five listed are dropped the same way.
     */
    private void save(String key, Object obj) {
        if (obj instanceof String)
            mEditor.putString(key, (String) obj);
        else if (obj instanceof Integer)
            mEditor.putInt(key, ((Integer) obj).intValue());
        else if (obj instanceof Long)
            mEditor.putLong(key, ((Long) obj).longValue());
        else if (obj instanceof Float)
            mEditor.putFloat(key, ((Float) obj).floatValue());
        else if (obj instanceof Boolean)
            mEditor.putBoolean(key, ((Boolean) obj).booleanValue());

        mEditor.commit();
    }

    /**
     * Keys mostly equal the field names, but AppRoleCode is read from "appRoleCode" and UserPhoto
     * from "userPhoto"; the setters use the same spellings, and renaming one side alone would lose
     * the stored value.
     */
    private void init() {
        userName = shared.getString("userName", "");
        UserID = shared.getString("UserID", "");
        guid = shared.getString("guid", "");
        CompanyID = shared.getString("CompanyID", "");
        FName = shared.getString("FName", "");
        CompanyName = shared.getString("CompanyName", "");
        DepartID = shared.getString("DepartID", "");
        DepartName = shared.getString("DepartName", "");
        WorkID = shared.getString("WorkID", "");
        WorkName = shared.getString("WorkName", "");
        UserCode = shared.getString("UserCode", "");
        AppRoleCode = shared.getString("appRoleCode", "");
        Sex = shared.getString("Sex", "");
        Phone = shared.getString("Phone", "");
        WorkAge = shared.getString("WorkAge", "");
        IDCard = shared.getString("IDCard", "");
        PassWord = shared.getString("PassWord", "");
        HomeAddress = shared.getString("HomeAddress", "");
        CreatorId = shared.getString("CreatorId", "");
        CreationTime = shared.getString("CreationTime", "");
        UserType = shared.getString("UserType", "");
        UserPhoto = shared.getString("userPhoto", "");
        CarNumber = shared.getString("CarNumber", "");
        CheckTime = shared.getString("CheckTime", "");
        ReplaceTime = shared.getString("ReplaceTime", "");
        Mileag = shared.getString("Mileag", "");
        CompanyCode = shared.getString("CompanyCode", "");
        CompLevel = shared.getString("CompLevel", "");
        timeCount = shared.getString("timeCount", "");
        trainCount = shared.getString("trainCount", "");
        Funds = shared.getString("Funds", "");
        Integral = shared.getString("Integral", "");
        regId = shared.getString("regId", "");
        JumpType = shared.getString("JumpType", "");

        // With an empty file this yields isLogin false and both isGuide and isNewGuide true.
        isLogin = shared.getBoolean("isLogin", false);
        isGuide = shared.getBoolean("isGuide", true);
        isNewGuide = shared.getBoolean("isNewGuide", true);
    }

    /**
     * Each setter commits on its own, so one clear writes the file 34 times. regId, isGuide and
     * isNewGuide are not touched, so they keep their values across it.
     */
    public void clear() {
        setUserName("");
        setUserID("");
        setGuid("");
        setAppRoleCode("");
        setCompanyID("");
        setFName("");
        setCompanyName("");
        setDepartID("");
        setDepartName("");
        setWorkID("");
        setWorkName("");
        setUserCode("");
        setSex("");
        setPhone("");
        setWorkAge("");
        setIDCard("");
        setPassWord("");
        setHomeAddress("");
        setCreatorId("");
        setCreationTime("");
        setUserType("");
        setUserPhoto("");
        setCarNumber("");
        setCheckTime("");
        setReplaceTime("");
        setMileag("");
        setCompanyCode("");
        setCompLevel("");
        setJumpType("");
        setTimeCount("");
        setTrainCount("");
        setFunds("");
        setIntegral("");

        setIsLogin(false);
    }

    // 用户名
    public String getUserName() {
        return userName;
    }

    /**
     * Saves the parameter while the other setters save the field; both hold the same value at that
     * point.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        save("userName", userName);
    }

    // 用户id
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
        save("UserID", this.UserID);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
        save("guid", this.guid);
    }

    public String getAppRoleCode() {
        return AppRoleCode;
    }

    public void setAppRoleCode(String AppRoleCode) {
        this.AppRoleCode = AppRoleCode;
        // Stored as "appRoleCode", matching the key init reads.
        save("appRoleCode", this.AppRoleCode);
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
        save("CompanyID", this.CompanyID);
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
        save("FName", this.FName);
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
        save("CompanyName", this.CompanyName);
    }

    public String getDepartID() {
        return DepartID;
    }

    public void setDepartID(String DepartID) {
        this.DepartID = DepartID;
        save("DepartID", this.DepartID);
    }

    public String getDepartName() {
        return DepartName;
    }

    public void setDepartName(String DepartName) {
        this.DepartName = DepartName;
        save("DepartName", this.DepartName);
    }

    public String getWorkID() {
        return WorkID;
    }

    public void setWorkID(String WorkID) {
        this.WorkID = WorkID;
        save("WorkID", this.WorkID);
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
        save("WorkName", this.WorkName);
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
        save("UserCode", this.UserCode);
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
        save("Sex", this.Sex);
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
        save("Phone", this.Phone);
    }

    public String getWorkAge() {
        return WorkAge;
    }

    public void setWorkAge(String WorkAge) {
        this.WorkAge = WorkAge;
        save("WorkAge", this.WorkAge);
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
        save("IDCard", this.IDCard);
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String PassWord) {
        this.PassWord = PassWord;
        save("PassWord", this.PassWord);
    }

    public String getHomeAddress() {
        return HomeAddress;
    }

    public void setHomeAddress(String HomeAddress) {
        this.HomeAddress = HomeAddress;
        save("HomeAddress", this.HomeAddress);
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
        save("CreatorId", this.CreatorId);
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
        save("CreationTime", this.CreationTime);
    }

    /**
     * Returns the boxed value, so a null set through setIsLogin comes back as null.
     */
    public Boolean getIsLogin() {
        return isLogin;
    }

    /**
     * clear() calls this with false as its last step.
     */
    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
        save("isLogin", this.isLogin);
    }

    /**
     * Starts true on a fresh file; only a call here with false changes the stored value, since
     * clear leaves it alone.
     */
    public Boolean getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(Boolean isGuide) {
        this.isGuide = isGuide;
        save("isGuide", this.isGuide);
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
        save("UserType", this.UserType);
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
        // The key is "userPhoto" with a lower-case u, matching init.
        save("userPhoto", this.UserPhoto);
    }

    public String getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(String CarNumber) {
        this.CarNumber = CarNumber;
        save("CarNumber", this.CarNumber);
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String CheckTime) {
        this.CheckTime = CheckTime;
        save("CheckTime", this.CheckTime);
    }

    public String getReplaceTime() {
        return ReplaceTime;
    }

    public void setReplaceTime(String ReplaceTime) {
        this.ReplaceTime = ReplaceTime;
        save("ReplaceTime", this.ReplaceTime);
    }

    /**
     * Field and key are both spelled Mileag.
     */
    public String getMileag() {
        return Mileag;
    }

    public void setMileag(String Mileag) {
        this.Mileag = Mileag;
        save("Mileag", this.Mileag);
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
        save("timeCount", this.timeCount);
    }

    public String getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(String trainCount) {
        this.trainCount = trainCount;
        save("trainCount", this.trainCount);
    }

    public String getFunds() {
        return Funds;
    }

    public void setFunds(String Funds) {
        this.Funds = Funds;
        save("Funds", this.Funds);
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String Integral) {
        this.Integral = Integral;
        save("Integral", this.Integral);
    }

    /**
     * Read from "regId" at construction and not reset by clear().
     */
    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
        save("regId", this.regId);
    }

    /**
     * Like isGuide, defaults to true and is not reset by clear().
     */
    public Boolean getIsNewGuide() {
        return isNewGuide;
    }

    public void setIsNewGuide(Boolean isNewGuide) {
        this.isNewGuide = isNewGuide;
        save("isNewGuide", this.isNewGuide);
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String CompanyCode) {
        this.CompanyCode = CompanyCode;
        save("CompanyCode", this.CompanyCode);
    }

    public String getCompLevel() {
        return CompLevel;
    }

    public void setCompLevel(String CompLevel) {
        this.CompLevel = CompLevel;
        save("CompLevel", this.CompLevel);
    }

    public String getJumpType() {
        return JumpType;
    }

    /**
     * Stored under "JumpType", read back in init and reset to "" by clear().
     */
    public void setJumpType(String JumpType) {
        this.JumpType = JumpType;
        save("JumpType", this.JumpType);
    }

}
