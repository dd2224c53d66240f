/*
 * Static wrappers that forward to the platform notification APIs: tag a RemoteInput result intent
 * with its source, set a semantic action on an action builder, and add a Person to a notification
 * builder.
 */
package app.notification;

import android.app.Notification;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Intent;

public final class NotificationCompatHelper {
    public static void setRemoteInputSource(int resultsSource, Intent intent) {
        RemoteInput.setResultsSource(intent, resultsSource);
    }

    public static void setSemanticAction(Notification.Action.Builder builder, int semanticAction) {
        builder.setSemanticAction(semanticAction);
    }

    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }
}
