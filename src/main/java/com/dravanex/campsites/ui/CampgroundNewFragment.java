/*
 * Shows a form for submitting a new campground or editing an existing one, and saves it to the
 * Parse backend. onCreateView inflates the layout, binds the inputs and fills the state field's
 * suggestions from a string array. onActivityCreated sets up the toolbar, takes the record id from
 * the activity's "objectId" extra and wires the save button. The button's handler reads and checks
 * the inputs, then either creates a record or fetches the stored one and overwrites its fields.
 * For an edit, onResume fetches the same record to fill the form; this works because
 * onActivityCreated sets the id before the first resume.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.parse.GetCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Campground;

import java.util.UUID;

/**
 * Fragment class to display the new campground input form
 */
public final class CampgroundNewFragment extends Fragment {

    /**
     * Id of the record being edited. It stays null when the launching intent carries no "objectId"
     * extra, and null selects the create path on save and skips the fill in onResume.
     */
    String campgroundId;

    /**
     * Set once the stored record has filled the form, so a later resume keeps what the user typed.
     */
    boolean formFilled;

    /**
     * Bound once in onCreateView and read later by the save handler and by the fill callback in
     * onResume, so both depend on that method having run first.
     */
    EditText nameInput;
    EditText addressInput;
    EditText cityInput;
    AutoCompleteTextView stateInput;
    EditText zipInput;
    EditText phoneInput;
    EditText urlInput;
    EditText latitudeInput;
    EditText longitudeInput;
    EditText descriptionInput;
    EditText importantInfoInput;
    EditText drivingDirectionsInput;

    /**
     * Saved as 0.0 when the coordinate field is left empty; each click parses them again.
     */
    Double latitude = 0.0;
    Double longitude = 0.0;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * and take no arguments.
     */
    public CampgroundNewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_campground_new, container, false);

        //Get AutoCompleteTextView of rootView
        stateInput = (AutoCompleteTextView) rootView.findViewById(R.id.actv_campgroundState);

        //Load the state names into a string array
        String[] states = getResources().getStringArray(R.array.states_array);

        //Load array into ArrayAdapter
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, states);

        //Load adapter into AutoCompleteTextView
        stateInput.setAdapter(stateAdapter);


        nameInput = (EditText) rootView.findViewById(R.id.edit_campgroundName);
        addressInput = (EditText) rootView.findViewById(R.id.edit_campgroundAddress);
        cityInput = (EditText) rootView.findViewById(R.id.edit_campgroundCity);
        zipInput = (EditText) rootView.findViewById(R.id.edit_campgroundZip);
        phoneInput = (EditText) rootView.findViewById(R.id.edit_campgroundPhone);
        urlInput = (EditText) rootView.findViewById(R.id.edit_campgroundUrl);
        latitudeInput = (EditText) rootView.findViewById(R.id.edit_campgroundLatitude);
        longitudeInput = (EditText) rootView.findViewById(R.id.edit_campgroundLongitude);
        descriptionInput = (EditText) rootView.findViewById(R.id.edit_campgroundDescription);
        importantInfoInput = (EditText) rootView.findViewById(R.id.edit_campgroundImportantInformation);
        drivingDirectionsInput = (EditText) rootView.findViewById(R.id.edit_campgroundDrivingDirections);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //The Toolbar & ActionBar
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // getSupportActionBar can return null, so the elevation and up button are set only when a
        // bar exists.
        if (actionBar != null) {
            actionBar.setElevation(4.0f);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Get the extras from the intent
        Bundle extras = getActivity().getIntent().getExtras();

        // An intent without extras leaves campgroundId null, which makes the form a new
        // submission.
        if (extras != null) {
            campgroundId = extras.getString("objectId");
        }

        // The save button, like the toolbar above, is looked up in the host activity's layout
        // rather than rootView, so the host must be an AppCompatActivity whose layout has both
        // ids, or the casts and lookups fail.
        Button saveButton = (Button) getActivity().findViewById(R.id.btn_save_campground);

        //Set onClickListener on save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read when the button is clicked; the edit path uses these locals
                // later, inside the fetch callback.
                String name = nameInput.getText().toString().trim();
                String address = addressInput.getText().toString().trim();
                String city = cityInput.getText().toString().trim();
                String state = stateInput.getText().toString().trim();
                String zip = zipInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String url = urlInput.getText().toString().trim();

                // The length check keeps an empty field from reaching parseDouble. Text that is
                // not a number is refused with an error on its field, and nothing is saved.
                latitude = 0.0;
                longitude = 0.0;
                // length() counts untrimmed text, so a field holding only spaces passes this
                // check: "  " has length 2, trims to "", and parseDouble throws, which shows the
                // error. Text such as " 45.5 " trims and parses to 45.5.
                if (latitudeInput.length() > 0) {
                    try {
                        latitude = Double.parseDouble(latitudeInput.getText().toString().trim());
                    } catch (NumberFormatException ex) {
                        latitudeInput.setError("Latitude must be a number.");
                        return;
                    }
                }

                // Because the latitude check returns first, a form with two bad coordinates shows
                // only the latitude error until that one is fixed.
                if (longitudeInput.length() > 0) {
                    try {
                        longitude = Double.parseDouble(longitudeInput.getText().toString().trim());
                    } catch (NumberFormatException ex) {
                        longitudeInput.setError("Longitude must be a number.");
                        return;
                    }
                }

                String description = descriptionInput.getText().toString().trim();
                String importantInfo = importantInfoInput.getText().toString().trim();
                String drivingDirections = drivingDirectionsInput.getText().toString().trim();

                //Name can't be empty
                if (name.length() == 0) {
                    // Reached only after both coordinates have parsed, so a bad coordinate is
                    // reported before an empty name; the error marks the field and nothing is
                    // saved.
                    nameInput.setError("Campground name cannot be empty.");
                } else {
                    //No campgroundId was found, so must be a new Campground
                    if (campgroundId == null) {
                        ParseUser currentUser = ParseUser.getCurrentUser();
                        Campground campground = new Campground();
                        // The ACL built from the current user grants that user access, and public
                        // read lets everyone else read the record without being able to write it.
                        ParseACL acl = new ParseACL(currentUser);
                        acl.setPublicReadAccess(true);
                        // A fresh random uuid is set only here; the edit path leaves the stored
                        // uuid, ACL and submittedBy untouched.
                        campground.put("uuid", UUID.randomUUID().toString());
                        campground.setACL(acl);
                        campground.put("name", name);
                        campground.put("address", address);
                        campground.put("city", city);
                        campground.put("state", state);
                        campground.put("zip", zip);
                        campground.put("phone", phone);
                        campground.put("url", url);
                        campground.put("latitude", latitude);
                        campground.put("longitude", longitude);
                        campground.put("description", description);
                        campground.put("importantInformation", importantInfo);
                        campground.put("drivingDirections", drivingDirections);
                        campground.put("submittedBy", currentUser);
                        // Every new record starts with approved false, and the edit path resets it
                        // to false as well.
                        campground.put("approved", false);
                        // The save runs in the background. The activity closes only after a
                        // successful save; on failure the form stays open to be submitted again.
                        campground.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException exception) {
                                // The callback can arrive after the fragment is detached, when
                                // getActivity() would return null, so the finish call below is
                                // guarded by isAdded().
                                if (exception != null) {
                                    ParseErrorHandler.handle(getActivity(), "save - Error:",
                                            exception);
                                } else if (isAdded()) {
                                    //Then tell the activity to close
                                    getActivity().finish();
                                }
                            }
                        });

                        //campgroundId was found, this is an edit
                    } else {
                        // The record is fetched again at click time rather than reused from
                        // onResume. After that, only the form fields and the approved flag are
                        // overwritten before saving.
                        Campground.query().getInBackground(campgroundId,
                                new GetCallback<Campground>() {
                                    @Override
                                    public void done(Campground campground, ParseException exception) {
                                        // If the fetch fails, nothing is saved and the error is
                                        // reported.
                                        if (exception == null) {
                                            campground.put("name", name);
                                            campground.put("address", address);
                                            campground.put("city", city);
                                            campground.put("state", state);
                                            campground.put("zip", zip);
                                            campground.put("phone", phone);
                                            campground.put("url", url);
                                            campground.put("latitude", latitude);
                                            campground.put("longitude", longitude);
                                            campground.put("description", description);
                                            campground.put("importantInformation", importantInfo);
                                            campground.put("drivingDirections", drivingDirections);
                                            // An edit sets approved back to false, the same as a
                                            // new submission.
                                            campground.put("approved", false);
                                            campground.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException exception) {
                                                    if (exception == null) {
                                                        // Same detach guard as the create path before
                                                        // finishing the activity.
                                                        if (isAdded()) {
                                                            getActivity().finish();
                                                        }
                                                    } else {
                                                        // A failed save leaves the activity open with the
                                                        // user's input so it can be submitted again.
                                                        ParseErrorHandler.handle(getActivity(),
                                                                "save - Error:", exception);
                                                    }
                                                }
                                            });
                                        } else {
                                            // The "fetch" label lets the report tell a failed
                                            // lookup apart from a failed save.
                                            ParseErrorHandler.handle(getActivity(),
                                                    "fetch - Error:", exception);
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //If this is an edit, populate inputs
        if (campgroundId != null && !formFilled) {
            // This runs on resume until the form has been filled once, so a later resume keeps
            // whatever the user has typed since.
            Campground.query().getInBackground(campgroundId,
                    new GetCallback<Campground>() {
                        @Override
                        public void done(Campground campground, ParseException exception) {
                            // formFilled becomes true only after a successful fetch, so a failed
                            // fill is tried again on the next resume.
                            if (exception == null) {
                                nameInput.setText(campground.getString("name"));
                                addressInput.setText(campground.getString("address"));
                                cityInput.setText(campground.getString("city"));
                                stateInput.setText(campground.getString("state"));
                                zipInput.setText(campground.getString("zip"));
                                phoneInput.setText(campground.getString("phone"));
                                urlInput.setText(campground.getString("url"));
                                // Coordinates come back through toString so the save handler can
                                // parse them again on the next click.
                                latitudeInput.setText(campground.getLatitude().toString());
                                longitudeInput.setText(campground.getLongitude().toString());
                                descriptionInput.setText(campground.getString("description"));
                                importantInfoInput.setText(campground.getString("importantInformation"));
                                drivingDirectionsInput.setText(campground.getString("drivingDirections"));
                                formFilled = true;
                            } else {
                                // The form stays empty or as typed and the id stays set, so saving
                                // still takes the edit path.
                                ParseErrorHandler.handle(getActivity(), "fetch - Error:", exception);
                            }
                        }
                    });
        }
    }
}
