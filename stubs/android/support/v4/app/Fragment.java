// Stand-in for the support library's Fragment; it is the framework android.app.Fragment, so it can stand in a layout's <fragment> tag under the framework fragment manager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
