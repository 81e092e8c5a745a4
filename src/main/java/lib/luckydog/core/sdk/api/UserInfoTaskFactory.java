/*
 * Each create call returns a new, unstarted SdkTask whose load runs one CreditsRequest; callers
 * register callbacks and then call execute, and an exception in the request reaches them as null.
 */
package lib.luckydog.core.sdk.api;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.net.bean.CreditsResponse;
import com.cs.bd.luckydog.core.net.request.CreditsRequest;

/**
 * Makes the task that asks the rewards server for the user's credits.
 */
public class UserInfoTaskFactory {
    public UserInfoTaskFactory(LuckyDogSdk sdk) {
    }

    public SdkTask<CreditsResponse> create() {
        return new SdkTask<CreditsResponse>() {
            @Override
            protected CreditsResponse load() throws Exception {
                return new CreditsRequest().execute();
            }
        };
    }
}
