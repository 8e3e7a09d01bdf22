/* Stand-in for the credentials SDK's item content holder (the stored value, plain or encrypted). */
package de.meldalio.smartcredentials.core.model.item;

public class b_2 {
    private String data;

    public b_2() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
