/*
 * Stand-in for the Android device that hosts the app: it starts the app under Robolectric, the
 * launcher activity taken from the manifest, as a person's tap on its icon would, and prints what
 * the first screen shows. The backend is reached through -Dhttp.proxyHost and -Dhttp.proxyPort.
 *
 * Run: see README.md ("Start the app").
 */
package stand_in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class App_Host {

    @Test
    public void start() throws Exception {
        String launcher = launcherActivity("src/main/AndroidManifest.xml");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent).setup().get();
        RecyclerView list = activity.findViewById(com.fenlaren.live_cricket_match_2020.R.id.recycler_view);
        View failed = activity.findViewById(com.fenlaren.live_cricket_match_2020.R.id.lyt_failed);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0 && failed.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // One more frame lays the rows out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        print(activity.findViewById(com.fenlaren.live_cricket_match_2020.R.id.fragment_container), "");
    }

    // The launcher activity's class name: the one whose intent filter has the LAUNCHER category.
    private static String launcherActivity(String manifest) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(manifest)).getDocumentElement();
        NodeList activities = root.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                // Only the category is checked here, and the first match in manifest order wins.
                // Android, by contrast, lists an activity in the launcher only when one intent
                // filter holds both the MAIN action and the LAUNCHER category.
                if (((Element) categories.item(j)).getAttribute("android:name").equals(Intent.CATEGORY_LAUNCHER)) {
                    String name = activity.getAttribute("android:name");
                    return name.startsWith(".") ? root.getAttribute("package") + name : name;
                }
            }
        }
        throw new IllegalStateException("no launcher activity in " + manifest);
    }

    // Every visible text, one row of the list a line.
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String inner = group.getParent() instanceof RecyclerView ? indent + "  " : indent;
            if (group.getParent() instanceof RecyclerView) {
                System.out.println(indent + "-");
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), inner);
            }
        }
    }
}
