/*
 * Seven String getter/setter pairs in Realm's realmGet$/realmSet$ naming, covering exam, subject,
 * option and user identifiers. Even subjectIndex is stored as text rather than a number.
 */
package io.realm;

public interface MyAnswerInfoRealmProxyInterface {
    public String realmGet$ID();
    public void realmSet$ID(String value);
    public String realmGet$subjectID();
    public void realmSet$subjectID(String value);
    public String realmGet$optionalID();
    public void realmSet$optionalID(String value);
    public String realmGet$optionalCode();
    public void realmSet$optionalCode(String value);
    public String realmGet$examId();
    public void realmSet$examId(String value);
    public String realmGet$userCode();
    public void realmSet$userCode(String value);
    public String realmGet$subjectIndex();
    public void realmSet$subjectIndex(String value);
}
