/*
 * Shows a short error toast, then starts TabsActivity at the messaging position with
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing TabsActivity in the task is reused and the activities
 * above it are finished.
 */
package app.obdario.com.helpers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.obdario.com.components.tabs.TabsActivity;

public class ErrorHelper {



    public static void errorGoBackToTabMessaging(Context context){

        Toast.makeText(context, "An error occured", Toast.LENGTH_SHORT).show();

        Intent intent = TabsActivity.newIntent(context, TabsActivity.MESSAGING_FRAGMENT_POSITION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
