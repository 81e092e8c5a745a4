/*
 * Plain Gson target: public fields filled from the questions JSON, whose keys must match these
 * names.
 */
package lib.sdk.base.lucky.core.ui.idiom.data.entity;

import java.util.List;

/**
 * Two four-character idioms crossing at the answer, and five options to fill the crossing with.
 */
public class IdiomQuestion {
    public String idiom1;
    public String idiom2;
    public String answer;
    public List<String> options;
}
