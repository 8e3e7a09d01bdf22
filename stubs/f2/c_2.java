/* Stand-in for the credentials SDK's prompt texts: title, subtitle, description, negative button (nothing here reads them back). */
package f2;

public class c_2 {
    public c_2(String title, String subtitle, String description, String negativeButtonText) {
    }
}
