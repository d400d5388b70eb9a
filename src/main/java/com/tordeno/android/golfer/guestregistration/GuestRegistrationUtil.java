/*
 * Builds a form from server-defined config fields and later reads it back into request objects.
 * setupConfigFieldViews adds one picker or text field per definition to a LinearLayout, prefilled
 * from a matching saved value and tagged with that value's associated id.
 * getConfigRequestFromViews then walks the same container in child order and asks each view's
 * bound option or item to build a request through ConfigRequest. The two methods share no state
 * other than the container, so reading back depends on the tags and bound objects that the builder
 * set. Both methods catch and print every exception, so a failure part-way leaves a partly built
 * form or a partial list.
 */
package com.tordeno.android.golfer.guestregistration;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigType;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSHeaderPickerView;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import java.util.ArrayList;

public class GuestRegistrationUtil {

    /**
     * Implemented by the objects that form views hold: a picker's selected option or a text
     * field's associated item. The fieldId passed in is the view's String tag, or null when the
     * view is untagged.
     */
    public interface ConfigRequest<T> {
        T constructConfigRequest(String fieldId);
    }
    /**
     * When existingConfigs is null or empty, every text field starts blank and every picker starts
     * on its first option.
     */
    public static void setupConfigFieldViews(Context context, ArrayList<? extends GuestRegistrationConfigs.Config> definedConfigs, ArrayList<? extends GuestRegistrationConfigs.Config> existingConfigs, LinearLayout formView) {
        try {
            for (int i = 0; i < definedConfigs.size(); i++) {
                View view = null;
                String configValue = null;
                String associatedId = null;
                GuestRegistrationConfigs.Config config = definedConfigs.get(i);
                if (existingConfigs != null && existingConfigs.size() > 0) {
                    for (GuestRegistrationConfigs.Config existingConfig : existingConfigs) {
                        // A saved value matches only when both the id and the input type agree,
                        // and the first match wins. A saved config with a null id throws here, and
                        // the outer catch then stops all remaining fields.
                        if (existingConfig.getId().equals(config.getId()) &&
                                existingConfig.getInputType() == config.getInputType()) {
                            configValue = existingConfig.getValue();
                            associatedId = existingConfig.getAssociatedId();
                            break;
                        }
                    }
                }

                // A picker with no options produces no view, so it is missing both from the form
                // and from the read-back.
                if (config.getInputType() == GuestRegistrationConfigType.PICKER) {
                    if (config.getOptions() != null && config.getOptions().size() > 0) {
                        // Defaults to the first option. For example, a saved value "b" against
                        // option ids a, B, c selects index 1, because the comparison ignores case.
                        int pickerValueIndex = 0;
                        if (configValue != null) {
                            for (int x = 0; x < config.getOptions().size(); x++) {
                                if (configValue.equalsIgnoreCase(((GuestRegistrationConfigs.ConfigOption) config.getOptions().get(x)).getId())) {
                                    pickerValueIndex = x;
                                    break;
                                }
                            }
                        }
                        PSHeaderPickerView pickerView = new PSHeaderPickerView(context);
                        pickerView.setupView(StringUtil.isRequired(config.getTitle(), config.isRequired()), config.getOptions(), pickerValueIndex);
                        view = pickerView;

                    }
                } else if (config.getInputType() == GuestRegistrationConfigType.TEXT) {
                    // The cast requires every TEXT config to implement
                    // PSHeaderTextFieldView.AssociatedItem; otherwise a ClassCastException ends
                    // the loop for the fields that follow.
                    view = new PSHeaderTextFieldView.Builder()
                            .setStyle(EditTextField.Style.BOX)
                            .setHeaderTitle(StringUtil.isRequired(config.getTitle(), config.isRequired()))
                            .setPlaceholder(config.getTitle())
                            .setText(Common.isStringValid(configValue) ? configValue : "")
                            .setAssociatedItem((PSHeaderTextFieldView.AssociatedItem) config)
                            .build(context, null);
                }

                if (view != null) {
                    // A tag is set only when associatedId passes Common.isStringValid;
                    // getConfigRequestFromViews reads that tag back as the fieldId.
                    if (Common.isStringValid(associatedId)) {
                        view.setTag(associatedId);
                    }
                    formView.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The (T) cast is unchecked because of erasure, so a mismatch between T and what
     * constructConfigRequest returns only fails where the caller uses the list elements.
     */
    public static <T> ArrayList<T> getConfigRequestFromViews(LinearLayout viewContainer) {
        ArrayList<T> configs = new ArrayList<>();
        try {
            if (viewContainer.getChildCount() > 0) {
                for (int i = 0; i < viewContainer.getChildCount(); i++) {
                    View view = viewContainer.getChildAt(i);
                    //If you apply a tag to a view, add String id here.
                    String configId = null;
                    if (view.getTag() instanceof String) {
                        configId = (String) view.getTag();
                    }
                    ConfigRequest configRequest = null;
                    // Results follow child order, which is the order the definitions were added.
                    // Other view types, and views whose bound object is null, add nothing. The
                    // bound object must implement ConfigRequest, or the cast throws into the
                    // catch.
                    if (view instanceof PSHeaderPickerView) {
                        configRequest = (ConfigRequest) ((PSHeaderPickerView) view).selectedOption;
                    } else if (view instanceof PSHeaderTextFieldView) {
                        configRequest = (ConfigRequest) ((PSHeaderTextFieldView) view).associatedItem;
                    }
                    if (configRequest != null) {
                        configs.add((T) configRequest.constructConfigRequest(configId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configs;
    }

    public static void showConfigRequiredPrompt(Context context, String message) {
        // The text " is required." is appended to message, so pass only the field title; for
        // example, "Handicap" shows "Handicap is required."
        Common.showAlertDialog(context, context.getString(R.string.prompt_required_header), message + " is required." , context.getString(R.string.prompt_back_button), null,  null);
    }
}
