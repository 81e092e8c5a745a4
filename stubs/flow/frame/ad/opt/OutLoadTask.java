// Stand-in for the maker's flow.frame ad framework: one load of an option. Once loaded is set, a
// further "loaded" report of the same load is dropped by the requester.
package flow.frame.ad.opt;

import android.content.Context;

import flow.frame.out.OutAd;

public abstract class OutLoadTask {
    public boolean loaded;

    public abstract void load(Context context, OutAd.Callback callbacker, OutAd.AdInfo info);
}
