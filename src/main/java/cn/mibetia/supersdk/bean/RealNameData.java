/*
 * Mutable holder for an identity-verification answer: whether the user is an adult, and a birthday
 * string whose format nothing here checks. toString prints both fields.
 */
package cn.mibetia.supersdk.bean;

/**
 * 实名认证结果 (230002)
 */
public class RealNameData {

    private boolean adult;
    private String birthday;

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    @Override
    public String toString() {
        return "RealNameData{" + "adult=" + adult + ", " + "birthday=" + birthday + "}";
    }
}
