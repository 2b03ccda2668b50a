package cn.mibetia.supersdk.channel.open;

/**
 * 实名认证结果
 */
public class VerifyResult {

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
        return "VerifyResult{" + "adult=" + adult + ", " + "birthday=" + birthday + "}";
    }
}
