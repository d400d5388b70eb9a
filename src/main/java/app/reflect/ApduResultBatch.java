/*
 * Holds a fixed list of APDU results and gives them back either as the results themselves or as
 * hex strings, one per result, in the same order.
 */
package app.reflect;

import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApduResultBatch
{
    private final List<ApduResult> results;

    public ApduResultBatch(List<ApduResult> results)
    {
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // show here.
        this.results = Collections.unmodifiableList(new ArrayList<>(results));
    }

    public List<ApduResult> getResults()
    {
        return results;
    }

    public List<String> getResponseApdus()
    {
        List<String> hex = new ArrayList<>(results.size());
        for (ApduResult result : results)
        {
            hex.add(result.toHexString());
        }
        return hex;
    }
}
