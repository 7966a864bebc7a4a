/*
 * Lets the user edit the shared search criteria held by ApplicationController. There is one
 * spinner per Misc.SearchCriteria value, plus a city label whose button opens EditCity. onCreate
 * picks metric or imperial units, then SetSpinnerAdapter builds each spinner from parallel key and
 * label lists and preselects the key matching the model's current value. Each pick goes through
 * SaveSearchObject, which parses the key back into the model and flags the criteria as changed.
 * Leaving by the back key or the header home button saves the model through ProfileService under
 * the current identity's ID.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.adapter.SearchCriterionSpinnerAdapter;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Search;
import com.zenmelio.utils.Misc;
import com.zenmelio.view.HeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchCriteriaSelectorCustom extends Activity
{
    /**
     * Set once in onCreate and passed to Misc.GetWeights and Misc.GetHeights to choose between
     * metric and imperial lists.
     */
    private boolean _useMetricSystem;
    private TextView _searchLocationCity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_criteria_custom);

        // Metric is the default; only a country code found in GlobalConfig's imperial list turns
        // it off.
        _useMetricSystem = !GlobalConfig.ImperialUnitCountries().contains(((ApplicationController) getApplication()).Identity().Localization().CountryCode());

        _searchLocationCity = (TextView) findViewById(R.id.SearchLocationCity);
        findViewById(R.id.EditSearchLocationButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The city label is not touched here; onResume rereads it from the model when this
                // activity comes back to the front.
                startActivity(new Intent(SearchCriteriaSelectorCustom.this, EditCity.class));
            }
        });

        // Every criterion is offered to SetSpinnerAdapter; a value with no case there falls to its
        // default and gets no adapter.
        for (Misc.SearchCriteria criterion : Misc.SearchCriteria.values())
        {
            SetSpinnerAdapter(criterion);
        }

        SetHeader(getString(R.string.EditSearch));
    }

    /**
     * Refreshes the city and records this class name as the application's current activity;
     * onPause sets it back to null, so the name is held only while this screen is in the
     * foreground.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Read on every resume rather than once in onCreate, so the label shows the model's city
        // after returning from EditCity.
        _searchLocationCity.setText(((ApplicationController) getApplication()).SearchCriteriaModel().City());
        ((ApplicationController) getApplication()).setCurrentActivityType(getClass().getName());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ((ApplicationController) getApplication()).setCurrentActivityType(null);
    }

    /**
     * super runs first so the activity finishes, then the whole in-memory model is persisted
     * through ProfileService keyed by the identity's ID; the header home button calls this too, so
     * both exits save.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        ((ApplicationController) getApplication()).ProfileService().SaveSearchCriteriaModel(((ApplicationController) getApplication()).Identity().ID(), ((ApplicationController) getApplication()).SearchCriteriaModel());
    }

    /**
     * Builds one spinner for the criterion from two parallel lists: adapterKeys holds the values
     * stored in the model and adapterValues the labels shown. It preselects the key equal to the
     * model's current value as a string. Both lists start as the gender arrays, which only the
     * Gender case keeps; every other case replaces them.
     */
    private void SetSpinnerAdapter(Misc.SearchCriteria criterion)
    {
        List<String> adapterValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.GenderArray)));
        List<String> adapterKeys = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.GenderValuesArray)));
        int selectedIndex = 0;
        Spinner spinner;
        switch (criterion)
        {
            case Gender:
                spinner = (Spinner) findViewById(R.id.GenderSpinner);
                // Gender is matched as a string, so a model value of 2 selects the position of "2"
                // in GenderValuesArray.
                selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().Gender()));
                break;
            case AgeFrom:
                spinner = (Spinner) findViewById(R.id.AgeFromSpinner);
                // Ages use the same strings as both key and label.
                adapterValues = Misc.AgesAsString();
                adapterKeys = Misc.AgesAsString();
                selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().AgeFrom()));
                break;
            case AgeTo:
                spinner = (Spinner) findViewById(R.id.AgeToSpinner);
                adapterValues = Misc.AgesAsString();
                adapterKeys = Misc.AgesAsString();
                selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().AgeTo()));
                break;
            case WeightFrom:
                spinner = (Spinner) findViewById(R.id.WeightFromSpinner);
                adapterValues = new ArrayList<>();
                adapterKeys = new ArrayList<>();
                // Each pair gives first as the stored key and second as the label, appended in
                // step so index i in both lists describes the same item.
                for (Pair<String, String> w : Misc.GetWeights(_useMetricSystem))
                {
                    adapterKeys.add(w.first);
                    adapterValues.add(w.second);
                }
                // A null minimum selects the first entry, while the To cases select the last, so
                // an unset range shows the widest span; with 40 weights, From sits at index 0 and
                // To at 39.
                if (((ApplicationController) getApplication()).SearchCriteriaModel().MinWeight() != null)
                {
                    selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().MinWeight()));
                }
                else
                {
                    selectedIndex = 0;
                }
                break;
            case WeightTo:
                spinner = (Spinner) findViewById(R.id.WeightToSpinner);
                adapterValues = new ArrayList<>();
                adapterKeys = new ArrayList<>();
                for (Pair<String, String> w : Misc.GetWeights(_useMetricSystem))
                {
                    adapterKeys.add(w.first);
                    adapterValues.add(w.second);
                }
                if (((ApplicationController) getApplication()).SearchCriteriaModel().MaxWeight() != null)
                {
                    selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().MaxWeight()));
                }
                else
                {
                    // An unset maximum selects size minus one, the last entry.
                    selectedIndex = adapterKeys.size() - 1;
                }
                break;
            case HeightFrom:
                spinner = (Spinner) findViewById(R.id.HeightFromSpinner);
                adapterValues = new ArrayList<>();
                adapterKeys = new ArrayList<>();
                for (Pair<String, String> w : Misc.GetHeights(_useMetricSystem))
                {
                    adapterKeys.add(w.first);
                    adapterValues.add(w.second);
                }
                // Heights use the same defaults as weights: a null minimum gives index 0 and a
                // null maximum gives the last index.
                if (((ApplicationController) getApplication()).SearchCriteriaModel().MinHeight() != null)
                {
                    selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().MinHeight()));
                }
                else
                {
                    selectedIndex = 0;
                }
                break;
            case HeightTo:
                spinner = (Spinner) findViewById(R.id.HeightToSpinner);
                adapterValues = new ArrayList<>();
                adapterKeys = new ArrayList<>();
                for (Pair<String, String> w : Misc.GetHeights(_useMetricSystem))
                {
                    adapterKeys.add(w.first);
                    adapterValues.add(w.second);
                }
                if (((ApplicationController) getApplication()).SearchCriteriaModel().MaxHeight() != null)
                {
                    selectedIndex = adapterKeys.indexOf(String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().MaxHeight()));
                }
                else
                {
                    selectedIndex = adapterKeys.size() - 1;
                }
                break;
            case Drinking:
                spinner = (Spinner) findViewById(R.id.DrinkingSpinner);
                adapterValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.DrinkingArray)));
                adapterKeys = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.DrinkingValuesArray)));
                // A null Drinking value is looked up as "-1", the key SaveSearchObject turns back
                // into null, so an unset value round-trips between model and spinner.
                selectedIndex = adapterKeys.indexOf(((ApplicationController) getApplication()).SearchCriteriaModel().Drinking() != null ? String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().Drinking()) : "-1");
                break;
            case Education:
                spinner = (Spinner) findViewById(R.id.EducationSpinner);
                adapterValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.EducationSearchArray)));
                adapterKeys = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.EducationSearchValuesArray)));
                // Uses the same "-1" convention for a null value as Drinking.
                selectedIndex = adapterKeys.indexOf(((ApplicationController) getApplication()).SearchCriteriaModel().Education() != null ? String.valueOf(((ApplicationController) getApplication()).SearchCriteriaModel().Education()) : "-1");
                break;
            default:
                // A null spinner marks a criterion with no control on this screen; the block below
                // is skipped for it.
                spinner = null;
                break;
        }
        if (spinner != null)
        {
            List<Misc.SearchObject> searchItems = new ArrayList<>();
            // The loop is bounded by the key list, and each SearchObject carries its criterion so
            // SaveSearchObject knows which field to write.
            for (int i = 0; i < adapterKeys.size(); i++)
            {
                Misc.SearchObject searchObject = new Misc.SearchObject();
                searchObject.setCriterion(criterion);
                searchObject.setKey(adapterKeys.get(i));
                searchObject.setValue(adapterValues.get(i));
                searchItems.add(searchObject);
            }
            spinner.setAdapter(new SearchCriterionSpinnerAdapter(this, searchItems));
            // false turns off the selection animation; the selection is applied before the
            // listener below is attached.
            spinner.setSelection(selectedIndex, false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    Spinner s = (Spinner) parent;
                    // The item is fetched from the adapter by position, the same index used when
                    // the list was built.
                    Misc.SearchObject searchObject = (Misc.SearchObject) ((SearchCriterionSpinnerAdapter) s.getAdapter()).getItem(position);
                    SaveSearchObject(searchObject);
                }

                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
        }
    }

    /**
     * Parses the picked key and writes it into the model field for its criterion, then stores the
     * model back on ApplicationController and raises the changed flag. The flag is set on every
     * pick, even when the value is unchanged and even for a criterion the switch ignores.
     */
    private void SaveSearchObject(Misc.SearchObject searchObject)
    {
        Search.SearchCriteriaModel searchCriteriaModel = ((ApplicationController) getApplication()).SearchCriteriaModel();
        switch (searchObject.Criterion())
        {
            case Gender:
                // Only the Gender parse is wrapped; on a non-numeric key the stack trace is
                // printed and the model's gender stays as it was.
                try
                {
                    searchCriteriaModel.setGender(Integer.parseInt(searchObject.Key()));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case AgeFrom:
                // Ages, weights and heights store the key parsed as an int.
                searchCriteriaModel.setAgeFrom(Integer.parseInt(searchObject.Key()));
                break;
            case AgeTo:
                searchCriteriaModel.setAgeTo(Integer.parseInt(searchObject.Key()));
                break;
            case WeightFrom:
                searchCriteriaModel.setMinWeight(Integer.parseInt(searchObject.Key()));
                break;
            case WeightTo:
                searchCriteriaModel.setMaxWeight(Integer.parseInt(searchObject.Key()));
                break;
            case HeightFrom:
                searchCriteriaModel.setMinHeight(Integer.parseInt(searchObject.Key()));
                break;
            case HeightTo:
                searchCriteriaModel.setMaxHeight(Integer.parseInt(searchObject.Key()));
                break;
            case Drinking:
                // The "-1" key clears the field to null; any other key is stored as its integer
                // value.
                if (searchObject.Key().equals("-1"))
                {
                    searchCriteriaModel.setDrinking(null);
                }
                else
                {
                    searchCriteriaModel.setDrinking(Integer.parseInt(searchObject.Key()));
                }
                break;
            case Education:
                if (searchObject.Key().equals("-1"))
                {
                    searchCriteriaModel.setEducation(null);
                }
                else
                {
                    searchCriteriaModel.setEducation(Integer.parseInt(searchObject.Key()));
                }
                break;
            default:
                break;
        }
        ((ApplicationController) getApplication()).setSearchCriteriaModel(searchCriteriaModel);
        ((ApplicationController) getApplication()).setSearchCriteriaChanged(true);
    }

    /**
     * Sets the title and sends the home button to onBackPressed, so it saves the model the same
     * way as the back key.
     */
    private void SetHeader(String headerText)
    {
        HeaderView header = (HeaderView) findViewById(R.id.Header);
        header.SetTitle(headerText);
        header.SetHomeButtonOnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

}
