/*
 * Single-field holder for the activation string from an activation response, with a toString that
 * prints it.
 */
package cn.mibetia.supersdk.bean;

/**
 * 激活结果 (120030)
 */
public class ActivateData {

    private String activation;

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }


    @Override
    public String toString() {
        return "ActivateData{" + "activation=" + activation + "}";
    }
}
