/*
 * Immutable holder for one account's display and contact data: title, subtitle, description, link,
 * icon, email, phone, avatar address and numeric id. The constructor assigns each argument to the
 * matching final field, so values cannot change after creation, and nulls are stored as given.
 */
package app.session2;

import android.graphics.drawable.Icon;

public class AccountInfo {
    public final String title;
    public final String subtitle;

    public final String description;
    public final String url;

    public final Icon icon;

    public final String email;
    public final String phone;
    public final String avatarUrl;

    public final int id;

    public AccountInfo(String title, String subtitle, String description, String url,
                       Icon iconDrawable, String email,
                       String phone, String avatarUrl, int id) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
        this.icon = iconDrawable;
        this.email = email;
        this.phone = phone;
        this.avatarUrl = avatarUrl;
        this.id = id;
    }

}
