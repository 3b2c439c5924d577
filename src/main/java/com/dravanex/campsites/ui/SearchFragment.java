/*
 * Builds a campground search screen whose spinners, checkboxes and text fields are turned into one
 * query-parameter string and handed to CampgroundListActivity. onActivityCreated wires the
 * toolbar, the options menu and one listener per input. Each spinner listener copies the entry at
 * the selected index of a matching resource array into a field, so search() only has to join those
 * fields with widget state it reads fresh. onResume takes a sticky LocationEvent from the EventBus
 * to preselect the state spinner. search() runs from the keyboard search action of either text
 * field or from the menu item; it geocodes the city, logs the terms to Firebase Analytics and
 * starts the list activity. The nested date picker writes its result straight into the
 * arrival-date view of the host activity.
 */
package com.dravanex.campsites.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dravanex.campsites.R;
import com.dravanex.campsites.event.CampgroundListEvent;
import com.dravanex.campsites.event.LocationEvent;
import com.dravanex.campsites.databinding.FragmentSearchBinding;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class SearchFragment extends Fragment {

    /**
     * Set in onCreateView, and every later method reaches its views through binding.includeSearch,
     * so none of them may run before the view is created.
     */
    FragmentSearchBinding binding;
    /**
     * Chosen by search() from province or state, depending on the country spinner, or set to empty
     * when a campground name is given; the same value goes into both the query and the analytics
     * bundle.
     */
    private String locationState;
    /**
     * The last state name taken from a LocationEvent. It persists across resumes, so a later
     * onResume with no event still reapplies it to the state spinner.
     */
    private String selectedState;
    /**
     * Filled from the sticky LocationEvent in onResume, together with longitude below.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Formatted once in onActivityCreated as MM/dd/yyyy with the US locale, and used as the
     * initial arrival-date text.
     */
    private String currentDate;
    /**
     * Reset to empty at the start of each geocoding branch in search(), and filled only when the
     * geocoder finds the city.
     */
    private String landmarkParam;
    private FirebaseAnalytics analytics;

    // Search parameters
    String siteType;
    /**
     * Each of these holds the resource value-array entry at its spinner's selected position. Each
     * is set by that spinner's listener, is null until the listener first fires, and is
     * concatenated unchanged into the options string by search().
     */
    String province;
    String state;
    String amenity;
    String electric;
    String stayLength;

    public SearchFragment() {
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up the toolbar.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The cast above requires the host to be an AppCompatActivity that has a view with id
        // toolbar; the action bar fetched here is the toolbar just installed.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be invoked
        // for this fragment.
        setHasOptionsMenu(true);

        // Present current date
        currentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US)
                .format(System.currentTimeMillis());

        // Kept in a field because search() logs every search through it.
        analytics = FirebaseAnalytics.getInstance(getContext());

        // Show the availability options only while availability search is checked
        binding.includeSearch.availabilityCheckBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the checkbox directly, which gives the same value as isChecked; unchecking
                // collapses the layout with GONE so it takes no space.
                if (binding.includeSearch.availabilityCheckBox.isChecked()) {
                    binding.includeSearch.availabilityLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.includeSearch.availabilityLayout.setVisibility(View.GONE);
                }
            }
        });

        // Soft-keyboard & IME support
        binding.includeSearch.campgroundNameEditText.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other IME action returns false,
                // so the system's default handling still applies.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        binding.includeSearch.cityEditText.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        // Starts hidden; only the availability checkbox listener above shows it.
        binding.includeSearch.availabilityLayout.setVisibility(View.GONE);

        // For setting default state/province.
        binding.includeSearch.countrySpinner.setSelection(1);

        // State/Province spinner
        binding.includeSearch.countrySpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 shows the province picker and position 1 shows the state picker.
                // Because the selection was set to 1 just above, the screen opens on the state
                // picker; any other position leaves both layouts as they were.
                switch (position) {
                    case 0:
                        binding.includeSearch.provinceLayout.setVisibility(View.VISIBLE);
                        binding.includeSearch.stateLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.includeSearch.provinceLayout.setVisibility(View.GONE);
                        binding.includeSearch.stateLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Campground Type spinner
        binding.includeSearch.campgroundTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long
                    id) {
                // getSelectedItemPosition equals position here. The value array is indexed in
                // parallel with the spinner's entries, so it needs at least as many items as the
                // spinner shows.
                siteType = getActivity().getResources()
                        .getStringArray(R.array.campground_type_values)
                        [binding.includeSearch.campgroundTypeSpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Canadian provinces spinner
        binding.includeSearch.provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long
                    id) {
                province = getActivity().getResources()
                        .getStringArray(R.array.provinces_array_values)
                        [binding.includeSearch.provinceSpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // U.S. states spinner
        binding.includeSearch.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long
                    id) {
                state = getActivity().getResources()
                        .getStringArray(R.array.states_array_values)
                        [binding.includeSearch.stateSpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Campground amenities spinner
        binding.includeSearch.amenitySpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                amenity = getActivity().getResources()
                        .getStringArray(R.array.campground_amenity_values)
                        [binding.includeSearch.amenitySpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Electric Hookup spinner
        binding.includeSearch.electricSpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                electric = getActivity().getResources()
                        .getStringArray(R.array.electric_hookup_values)
                        [binding.includeSearch.electricSpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Length of stay spinner
        binding.includeSearch.lengthOfStaySpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                stayLength = getActivity().getResources()
                        .getStringArray(R.array.length_of_stay_values)
                        [binding.includeSearch.lengthOfStaySpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Arrival date picker
        binding.includeSearch.tvArrivalDate.setText(currentDate);
        // Opens the date picker dialog; the chosen date comes back through
        // DatePickerFragment.onDateSet rather than through this fragment.
        binding.includeSearch.tvArrivalDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Discards any sticky CampgroundListEvent left on the default bus each time this screen
        // returns to the foreground.
        EventBus.getDefault().removeStickyEvent(CampgroundListEvent.class);

        // Update coordinates and state selection.
        LocationEvent locationEvent = EventBus.getDefault()
                .getStickyEvent(LocationEvent.class);

        // With no sticky location, the previous coordinates and selectedState are kept.
        if (locationEvent != null) {
            latitude = locationEvent.latitude;
            longitude = locationEvent.longitude;
            selectedState = locationEvent.state;
        }

        if (selectedState != null) {
            Spinner spinner = binding.includeSearch.stateSpinner;
            // Compares every adapter item with the state name; the last match wins. If nothing
            // matches, position stays 0 and the first item is selected. For example, if "Ohio" is
            // at index 35, the spinner moves to index 35.
            int position = 0;

            // loop through the items of the spinner and set the selection
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(selectedState)) {
                    position = i;
                }
            }

            // Changing the selection lets the state spinner's listener refresh the state field to
            // the matching value.
            spinner.setSelection(position);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Return to top of stack
            case android.R.id.home:
                // Goes to the parent activity declared for the host activity, finishing the host
                // within the same task.
                NavUtils.navigateUpFromSameTask(getActivity());
                result = true;
                break;
            case R.id.menu_search:
                search();
                result = true;
                break;
            default:
                // Items this fragment does not handle go to the superclass, which lets other
                // handlers see them.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Travels to CampgroundListActivity based on search options
     */
    void search() {
        // Declare local variables
        String city;
        String campgroundName;
        String arvDate;
        String pnameValue;
        String sewerValue;
        String waterValue;
        String waterfrontValue;
        String petsValue;
        String pullThroughValue;
        String arvDateValue;
        String options;

        // This is either currentDate or whatever onDateSet last wrote into the view.
        arvDate = String.valueOf(binding.includeSearch.tvArrivalDate.getText());

        city = String.valueOf(binding.includeSearch.cityEditText.getText());

        campgroundName = String.valueOf(binding.includeSearch.campgroundNameEditText.getText());

        // With no name, the pname parameter is left out completely.
        if (campgroundName.isEmpty()) {
            pnameValue = "";
        } else {
            // The name is escaped for the query, so "Pine Lake" becomes "Pine%20Lake" and "&"
            // becomes "%26".
            pnameValue = "&pname=" +
                    Uri.encode(campgroundName);
        }

        if (city.isEmpty()) {
            landmarkParam = "";
        } else {
            // Cleared first so that a failed or empty lookup does not reuse coordinates from an
            // earlier search.
            landmarkParam = "";
            Geocoder geocoder = new Geocoder(getActivity().getApplicationContext());
            List<Address> addressList;

            try {
                // Asks for at most one match; the call runs synchronously on the calling thread.
                addressList = geocoder.getFromLocationName(city, 1);
                // An empty result adds no landmark parameters. A match at 44.5, -88.0 yields
                // "&landmarkLat=44.5&landmarkLong=-88.0&landmarkName=true", using Double's default
                // string form.
                if (addressList.size() > 0) {
                    Double cityLatitude = addressList.get(0).getLatitude();
                    Double cityLongitude = addressList.get(0).getLongitude();
                    landmarkParam = "&landmarkLat=" + cityLatitude + "&landmarkLong=" + cityLongitude + "&landmarkName=true";

                }
            } catch (IOException e) {
                // On a lookup failure, landmarkParam stays empty and the search continues without
                // a location.
                e.printStackTrace();
            }
        }

        // The state/province filter applies only when no campground name is given
        if (campgroundName.isEmpty()) {
            // Positions other than 0 and 1 leave locationState unchanged from the previous search.
            switch (binding.includeSearch.countrySpinner.getSelectedItemPosition()) {
                case 0:
                    locationState = province;
                    break;
                case 1:
                    locationState = state;
                    break;
            }
        } else {
            locationState = "";
        }

        // Each checked box adds one fixed parameter and each unchecked box adds nothing. The same
        // pattern covers the sewer, water, waterfront, pets and pull-through boxes.
        if (binding.includeSearch.sewerHookupCheckBox.isChecked()) {
            sewerValue = "&sewer=3007";
        } else {
            sewerValue = "";
        }
        if (binding.includeSearch.waterHookupCheckBox.isChecked()) {
            waterValue = "&water=3007";
        } else {
            waterValue = "";
        }
        if (binding.includeSearch.waterfrontCheckBox.isChecked()) {
            waterfrontValue = "&waterfront=3011";
        } else {
            waterfrontValue = "";
        }
        if (binding.includeSearch.petsAllowedCheckBox.isChecked()) {
            petsValue = "&pets=3010";
        } else {
            petsValue = "";
        }
        if (binding.includeSearch.pullThroughCheckBox.isChecked()) {
            pullThroughValue = "&pull=3008";
        } else {
            pullThroughValue = "";
        }
        if (binding.includeSearch.availabilityCheckBox.isChecked()) {
            // The stayLength value is appended directly after the date text, with nothing inserted
            // between them.
            arvDateValue = "&arvdate=" + arvDate + stayLength;
        } else {
            arvDateValue = "";
        }

        // Send search terms through Firebase Analytics
        Bundle analyticsBundle = new Bundle();
        // The checkbox flags below are read again from the widgets instead of from the parameter
        // strings, so the analytics event records what the user checked.
        analyticsBundle.putString("campgroundName", campgroundName);
        analyticsBundle.putString("city", city);
        analyticsBundle.putString("siteType", siteType);
        analyticsBundle.putString("pstate", locationState);
        analyticsBundle.putString("amenity", amenity);
        analyticsBundle.putString("electric", electric);
        analyticsBundle.putBoolean("mSewerHookup", binding.includeSearch.sewerHookupCheckBox.isChecked());
        analyticsBundle.putBoolean("mWaterHookup", binding.includeSearch.waterHookupCheckBox.isChecked());
        analyticsBundle.putBoolean("mWaterfront", binding.includeSearch.waterfrontCheckBox.isChecked());
        analyticsBundle.putBoolean("mPetsAllowed", binding.includeSearch.petsAllowedCheckBox.isChecked());
        analyticsBundle.putBoolean("mPullThrough", binding.includeSearch.pullThroughCheckBox.isChecked());
        analyticsBundle.putBoolean("availability", binding.includeSearch.availabilityCheckBox.isChecked());
        // Logged before the list activity starts, so each search is recorded even if the next
        // screen fails.
        analytics.logEvent("search", analyticsBundle);

        // The parameters are joined in a fixed order. Apart from the spinner values, every piece
        // is either empty or starts with "&".
        options = pnameValue + siteType + locationState + amenity + electric + sewerValue
                + waterValue + waterfrontValue + petsValue + pullThroughValue + arvDateValue + landmarkParam;

        Intent intent = new Intent(getActivity(), CampgroundListActivity.class);
        // Both extras travel with the intent: the full parameter string and the availability flag,
        // read from the checkbox at the moment of the search.
        intent.putExtra("options", options);
        intent.putExtra("availability", binding.includeSearch.availabilityCheckBox.isChecked());
        startActivity(intent);
    }

    /**
     * Declared as public static with the implicit no-argument constructor, so the fragment manager
     * can recreate it without a reference to SearchFragment.
     */
    public static final class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public @NonNull
        Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
            // adjustment is needed here.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it.
            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        /**
         * The view is looked up on the host activity, so that activity must contain
         * SearchFragment's layout. Incrementing turns the zero-based month 2 into "3". The result
         * has no zero padding, so day 5 of that month starts "3/5/" followed by the year, unlike
         * the padded currentDate.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            TextView tv = (TextView) getActivity().findViewById(R.id.tv_arrival_date);
            month++;
            tv.setText(month + "/" + day + "/" + year);
        }
    }

}
