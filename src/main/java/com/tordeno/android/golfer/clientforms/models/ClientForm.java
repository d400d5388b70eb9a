/*
 * Holds one client form as Gson reads it from JSON: name, header, availability flag, confirmation
 * text and its list of fields. After parsing, setupCaches must run before fields are looked up by
 * id. It fills formElementsMap and records on each field the ids of the fields whose conditions
 * point at it. getLinkedFeatureAction builds an ExecutableAction from the linked feature config
 * string and returns null if that fails.
 */
package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ClientForm implements Serializable
{
    private static String TAG = ClientForm.class.getName();

    /*
     * Properties
     * */
    @SerializedName("center_form_name")
    public Integer centerFormName;
    /**
     * No serialized name is given, so Gson matches this field by its Java name.
     */
    public String[] providedValues;
    @SerializedName("form_name")
    public String name;
    @SerializedName("form_header")
    public String header;
    @SerializedName("available")
    public String availableString;
    /**
     * True only for the string "1" in any case; null, empty or any other value gives false.
     */
    public Boolean getAvailable()
    {
        return Common.isStringValid(this.availableString) && this.availableString.equalsIgnoreCase("1");
    }
    @SerializedName("next_available")
    public String nextAvailable;
    @SerializedName("confirmation_msg")
    public String confirm;
    /**
     * Falls back to a fixed message when the server sent no text or an empty one.
     */
    public String getConfirm()
    {
        return this.confirm != null && this.confirm.length() > 0 ? this.confirm : "Your form has been submitted.";
    }
    @SerializedName("group_code")
    public String notify;
    @SerializedName("form_fields")
    public ArrayList<ClientFormElement> formElements;
    @SerializedName("linked_feature_config")
    public String linkedFeatureConfig;

    /*
     * Cache
     */
    public HashMap<Integer, ClientFormElement> formElementsMap;



    /**
     * Builds the id lookup and the reverse condition links. The map is created if absent, and
     * nothing more happens when the form has no fields.
     */
    public void setupCaches()
    {
        if (this.formElementsMap == null) {
            this.formElementsMap = new HashMap<>();
        }

        if (this.formElements != null && this.formElements.size() != 0) {
            // Add all to map first, so when we set up the conditional elements, the conditioned element is fetched properly
            for (ClientFormElement element : this.formElements) {
                // Fields that share an id overwrite each other here, so the last one in the list
                // wins.
                this.formElementsMap.put(element.getId(), element);
            }

            // Figure out conditioned elements
            for (ClientFormElement element : this.formElements) {

                if (element.getConditions() != null) {
                    for (ClientFormElementCondition condition : element.getConditions()) {

                        ClientFormElement conditionedElement = this.formElementsMap.get(condition.getConditionedElementId());
                        if (conditionedElement != null) {
                            // Example: if field 7 has a condition on field 3, then 7 is added to
                            // field 3's conditional ids. A condition naming an id that is not in
                            // the form is skipped.
                            conditionedElement.getConditionalElementIds().add(element.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Any exception thrown while building the action gives null instead of being passed on.
     */
    public ExecutableAction getLinkedFeatureAction() {
        try {
            return new ExecutableAction(this.linkedFeatureConfig, true);
        } catch (Exception ex) {
            return null;
        }
    }
}
