/*
 * Builds the app's navigation drawer: a category tree, a few fixed entries, and the wiring between
 * a DrawerLayout and the action bar. Categories come from JSON cached in PrefsStore or, failing
 * that, from the bundled asset leftnavdata.txt, and are parsed into two index-aligned lists that
 * CategoryExpandableAdapter displays. Fixed entries send an analytics event and then start an
 * activity, and the selected position is reported to the host through NavigationDrawerCallbacks
 * and kept across recreation in the instance bundle. The order of calls matters: onAttach, then
 * onCreate (which loads the categories and selects), then onCreateView, and the host must call
 * setUp before the toggle is used in onOptionsItemSelected or onConfigurationChanged.
 */
package com.galredex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.activity.ContactActivity;
import com.galredex.activity.FeedbackActivity;
import com.galredex.adapter.CategoryExpandableAdapter;
import com.galredex.model.ApiResult;
import com.galredex.product.PreOnwedProductActivity;
import com.galredex.product.ProductActivity;
import com.galredex.util.PrefsStore;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationDrawerFragment extends Fragment implements ExpandableListView.OnChildClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Assigned only in setUp. It stays null until the host calls that method.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ExpandableListView categoryList;
    private View fragmentContainerView;

    /**
     * Defaults to 0 and is replaced in onCreate by the saved value when the fragment is recreated.
     */
    private int currentPosition = 0;
    private boolean fromSavedInstanceState;
    /**
     * Read from default SharedPreferences in onCreate and set to true on the first drawer open.
     */
    private boolean userLearnedDrawer;

    private ArrayList<ApiResult> categories = new ArrayList<ApiResult>();
    private ArrayList<Object> subCategories = new ArrayList<Object>();
    /**
     * Once true, every later load reads the bundled asset and ignores the cache.
     */
    private boolean bundledList;

    /**
     * Appends to categories and subCategories, and clears them only when a list fails to parse.
     * The two lists stay index-aligned, one child list per category, because the adapter looks up
     * children by group position.
     */
    private void loadCategories() {

        try {
            // The cached category JSON is a single string held by PrefsStore.
            PrefsStore cache = new PrefsStore(getActivity().getApplicationContext());
            String categoryJson = cache.getCategoryList();

            // Fall back to the bundled category list when nothing usable is cached
            if(bundledList || categoryJson == null || categoryJson.length() < 5) {
                // A cached string shorter than 5 characters, such as "[]" of length 2, counts as
                // unusable and falls through to the asset.
                StringBuilder builder = new StringBuilder();
                InputStream in = getActivity().getAssets().open("leftnavdata.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;

                // readLine drops line breaks, so the lines are joined with no separator; JSON
                // tolerates this between tokens.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                categoryJson = builder.toString();
                reader.close();
            }
            if (categoryJson != null && categoryJson.length() > 0) {
                JSONArray categoryArray = new JSONArray(categoryJson);
                for (int i = 0; i < categoryArray.length(); i ++) {
                    // Each element is read as a string and parsed again, so an element may be
                    // either a JSON object or a string that holds one.
                    JSONObject categoryObject = new JSONObject(categoryArray.getString(i));
                    ApiResult category = new ApiResult();
                    // ApiResult is reused as an id/title pair: the id goes in statusCode and the
                    // title in message, and the adapter later sends statusCode as the category id.
                    category.setStatusCode(categoryObject.getInt("pCategoryId"));
                    category.setMessage(categoryObject.getString("pCategoryTitle"));
                    categories.add(category);

                    ArrayList<ApiResult> subCategory = new ArrayList<ApiResult>();
                    if (categoryObject.has("pSubCategoryList")) {
                        // The sub-category list is also read as a string and parsed again, just
                        // like the category elements.
                        JSONArray subArray = new JSONArray(categoryObject.getString("pSubCategoryList"));

                        for (int j = 0; j < subArray.length(); j ++) {
                            JSONObject subObject = new JSONObject(subArray.getString(j));

                            ApiResult subElement = new ApiResult();
                            subElement.setStatusCode(subObject.getInt("pSubCategoryId"));
                            subElement.setMessage(subObject.getString("pSubCategoryTitle"));
                            subCategory.add(subElement);
                        }

                        subCategories.add(subCategory);
                    } else {
                        // A category without sub-categories lists itself as its only child
                        subCategory.add(category);
                        subCategories.add(subCategory);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A list that fails to parse is dropped whole, and the bundled list is read instead
            categories.clear();
            subCategories.clear();
            // The bundledList guard allows only one retry. If the asset also fails to parse, both
            // lists stay empty and the drawer shows no categories.
            if (!bundledList) {
                bundledList = true;
                loadCategories();
            }
        }
    }

    /**
     * Runs from onCreateOptionsMenu while the drawer is open. It puts the app name in the title
     * and shows the home/up affordance.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Stores the position, marks the row, closes the drawer and tells the host. Each step has a
     * null check because onCreate calls this before the list view or drawer exist, and callbacks
     * is null after detach.
     */
    private void selectItem(int position) {

        currentPosition = position;
        if (categoryList != null) {
            categoryList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    /**
     * The host must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    private ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);

        categoryList = (ExpandableListView) rootView.findViewById(R.id.sport_cat_list);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // The adapter gets the same list objects that onCreate already filled, so it shows the
        // loaded categories without copying them.
        CategoryExpandableAdapter adapter = new CategoryExpandableAdapter(getActivity().getApplicationContext(), categories, subCategories, categoryList);
        categoryList.setAdapter(adapter);
        // Re-applies the selection made in onCreate, which ran before categoryList existed.
        categoryList.setItemChecked(currentPosition, true);

        TextView contact = (TextView) rootView.findViewById(R.id.contact_title);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the static tracker that SugamApplication creates in its onCreate.
                SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Left Navigation").setAction("click").setLabel("Contact").build());

                Intent contact = new Intent(getActivity(), ContactActivity.class);
                // NEW_TASK is set on every drawer-launched intent, both here and in addEntry.
                contact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(contact);
            }
        });

        // The Special Offers entry opens ProductActivity with the extras "IsSPHas" set to true and
        // "Title" set to "Special Offers".
        Intent specialOffers = new Intent(getActivity(), ProductActivity.class);
        specialOffers.putExtra("IsSPHas", true);
        specialOffers.putExtra("Title", "Special Offers");
        addEntry(rootView, R.id.special_offers_title, "Special Offers", specialOffers);
        addEntry(rootView, R.id.pre_owned_products_title, "Pre-Owned Products", new Intent(getActivity(), PreOnwedProductActivity.class));
        addEntry(rootView, R.id.feedback_title, "Feedback", new Intent(getActivity(), FeedbackActivity.class));

        LinearLayout homeClick = (LinearLayout) rootView.findViewById(R.id.home_click);
        homeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home row always selects position 0 and reports it to the host.
                selectItem(0);
            }
        });
        return rootView;
    }

    /**
     * Opens the given screen from a drawer entry, tracked like the Contact entry.
     */
    private void addEntry(View rootView, int viewId, final String label, final Intent intent) {
        rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Left Navigation").setAction("click").setLabel(label).build());

                // The Intent is built once in onCreateView and reused on every click. setFlags
                // replaces any earlier flags, so repeated clicks launch it the same way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Called by the host after the fragment's view exists. fragmentId names the view that holds
     * this fragment in the activity layout, and it is the view that gets opened and closed.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {

        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_launcher);
        actionBar.setHomeButtonEnabled(true);

        // The toggle draws the drawer indicator and supplies the accessibility strings for open
        // and close. Its overrides also rebuild the options menu.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Drawer callbacks can arrive after the fragment is removed, when getActivity()
                // would return null.
                if (! NavigationDrawerFragment.this.isAdded()) {
                    return;
                }

                // The preference is written only on the first open. Later opens find
                // userLearnedDrawer already true. The key must match the one read in onCreate.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    PreferenceManager.getDefaultSharedPreferences(NavigationDrawerFragment.this.getActivity())
                            .edit()
                            .putBoolean("navigation_drawer_learned", true)
                            .apply();
                }

                // Rebuilding the menu runs onCreateOptionsMenu again, and that call applies
                // setupActionBar while the drawer is open.
                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }

                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }
        };

        // Show the drawer once until the user has opened it themselves
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            // fromSavedInstanceState skips this on recreation, so a rotation does not reopen the
            // drawer.
            drawerLayout.openDrawer(fragmentContainerView);
        }

        // syncState is posted so that it runs after the pending layout work, once the drawer's
        // restored open or closed state is known.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // setDrawerListener sets a single listener, so it replaces any listener set earlier.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host is cast once here, so a wrong host fails at attach time with a clear
            // message instead of at the first selection.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before setUp runs, because setUp uses it to decide whether to open the
        // drawer.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState. When there is no bundle, the
            // position stays 0.
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }

        // Loading happens before onCreateView builds the adapter, so the adapter starts with
        // filled lists.
        loadCategories();
        // At this point categoryList and drawerLayout are still null, so only the position is
        // stored and the host is notified.
        selectItem(currentPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (drawerLayout != null && isDrawerOpen()) {
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns false until setUp has supplied a DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button to open or close the drawer. drawerToggle must
        // already be set by setUp.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing callbacks prevents selectItem from calling an activity that has been detached.
        callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment's menu callbacks above are never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key is the one onCreate reads back into currentPosition.
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Every child click is reported as handled without any action here. Child navigation is
        // done by the click listener that CategoryExpandableAdapter sets on each child view.
        return true;
    }

    /**
     * Contract for the host activity, checked in onAttach. It receives the selected position.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator right after rotation. drawerToggle must have been set by
        // setUp.
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
