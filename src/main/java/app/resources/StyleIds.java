/*
 * Holds integer identifiers for notification text appearance styles, notification action container
 * and text widget styles, and a coordinator layout widget style, each as a public static final
 * constant that code can use by name.
 */
package app.resources;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131952023;
    public static final int TextAppearance_Compat_Notification_Info = 2131952024;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952026;
    public static final int TextAppearance_Compat_Notification_Time = 2131952029;
    public static final int TextAppearance_Compat_Notification_Title = 2131952031;
    public static final int Widget_Compat_NotificationActionContainer = 2131952258;
    public static final int Widget_Compat_NotificationActionText = 2131952259;
    public static final int Widget_Support_CoordinatorLayout = 2131952364;
}
