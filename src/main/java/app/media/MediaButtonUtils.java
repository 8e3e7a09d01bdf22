package app.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Offers a static lookup for the app's own media button receiver.
 */
public class MediaButtonUtils {
    /** Returns the app's only media button receiver, or null if there is none or more than one. */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static ComponentName findMediaButtonReceiver(Context context) {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Limiting the query to this package keeps other apps' receivers out of the count.
        mediaButtonIntent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resultInfos = pm.queryBroadcastReceivers(mediaButtonIntent, 0);
        int size = resultInfos.size();
        // Zero or several matches return null, since no single receiver can be chosen.
        if (size == 1) {
            ResolveInfo resultInfo = resultInfos.get(0);
            return new ComponentName(resultInfo.activityInfo.packageName,
                    resultInfo.activityInfo.name);
        } else {
            return null;
        }
    }
}
