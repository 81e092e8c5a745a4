/*
 * Connects a fragment hosting the idiom puzzle to an IdiomViewModel. onCreate obtains the model
 * and starts its load. onViewCreated binds the IdiomView and the child dialogs to the model's
 * LiveData. onAttachFragment wires click listeners into result dialogs as they attach, and
 * lifecycle observers into result and gift dialogs. Data flows from the model's LiveData into the
 * grid, coins, remain text and dialogs, while result-dialog buttons push work back by setting
 * loaderData or posting giftEvent. Child dialogs are found by fixed tags, so each tag string must
 * match across show calls, lookups and the switch below.
 */
package com.cs.bd.luckydog.core.outui.idiom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import lib.tools.gen.outline.OutlineSupport;
import app.lib.core.base.helper.log.ActivityHelper;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import lib.core.app.lucky.main.LuckyConfig;
import lib.core.app.lucky.main.LuckyManager;
import lib.core.app.lucky.main.token.page.TokenHelper;
import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import lib.sdk.base.lucky.core.ad.impl.RewardAdLoaderImpl;
import lib.core.app.lucky.main.ui.base.FragmentBridge;
import com.cs.bd.luckydog.core.outui.idiom.widget.OptionClickListener;
import lib.sdk.base.lucky.core.ui.idiom.data.entity.IdiomQuestion;
import lib.sdk.base.lucky.core.ui.idiom.dialog.GiftDialog;
import lib.sdk.base.lucky.core.ui.idiom.dialog.LoadingDialog;
import lib.sdk.base.lucky.core.ui.idiom.dialog.RuleDialog;
import lib.sdk.base.lucky.core.ui.idiom.model.IdiomViewModel;
import lib.sdk.base.lucky.core.ui.idiom.model.RemainTextMapper;
import lib.sdk.base.lucky.core.ui.idiom.model.SelectAnswerListener;
import lib.sdk.base.lucky.core.ui.idiom.model.SkipAdListener;
import common.engine.sdk.game.wheel.stat.StatEvent;
import common.engine.sdk.game.wheel.stat.StatReporter;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;
import com.cs.bd.luckydog.core.outui.idiom.widget.IdiomView;

/**
 * The {@link FragmentBridge} of {@link IdiomView}.<br>
 */
public class IdiomViewBridge extends FragmentBridge {

    /**
     * Assigned only in onCreate and read by every observer and dialog listener below, so it is
     * null until onCreate has run.
     */
    public IdiomViewModel viewModel;

    public IdiomViewBridge(Fragment fragment) {
        super(fragment);
    }

    //<editor-fold desc="Lifecycle">

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity supplies the Application that AndroidViewModelFactory needs to build the
        // model.
        Activity activity = fragment.getActivity();
        ActivityHelper.requireNonNull(activity);

        // Scoped to the fragment, so the same IdiomViewModel instance is returned for as long as
        // the fragment's ViewModelStore lives, and it outlives view recreation.
        viewModel = new ViewModelProvider(
                fragment,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())
        ).get(IdiomViewModel.class);

        // Loading starts before any view exists; observers added in onViewCreated still receive
        // the latest value of each LiveData once they become active.
        viewModel.load(null, null);
    }

    @Override
    public void onDestroy() {
        // Close is reported when the bridge's fragment is destroyed, separately from the close
        // reported by a destroyed result dialog in onAttachFragment.
        StatReporter.reportClose(fragment.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        /* The view. */
        IdiomView idiomView = view.findViewById(R.id.idiom_question);

        /* Rules. */
        view.findViewById(R.id.idiom_btn_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click shows a new RuleDialog instance under the same tag without looking
                // for an existing one.
                new RuleDialog().show(fragment.getChildFragmentManager(), "dialog_rule_123");
            }
        });


        /* Watching data. */
        /* Loader. */
        viewModel.loaderData.observe(fragment.getViewLifecycleOwner(), new Observer<RewardAdLoader>() {
            @Override
            public void onChanged(@Nullable RewardAdLoader rewardAdLoader) {
                // A null loader is ignored; a loader is set from the result dialog's continue and
                // extra buttons, each with its own show callback.
                if (rewardAdLoader != null) {
                    // The loader is posted with the listener its button set; its ad is shown. One that
                    // cannot show is reset before prepare, so each post triggers a new load.
                    if (!rewardAdLoader.show(fragment.getActivity(), fragment.getActivity())) {
                        rewardAdLoader.reset();
                        rewardAdLoader.prepare();
                    }
                }
            }
        });

        /* Question. */
        viewModel.question.observe(fragment.getViewLifecycleOwner(), new Observer<IdiomQuestion>() {
            @Override
            public void onChanged(@Nullable IdiomQuestion idiomQuestion) {
                // A null question clears the view instead of drawing an empty grid.
                if (idiomQuestion == null) {
                    idiomView.reset();
                } else {
                    String idiom1 = idiomQuestion.idiom1;
                    String idiom2 = idiomQuestion.idiom2;
                    // Only the first character of the answer and of each option is used, so answer
                    // must be non-empty and options must hold at least five non-empty strings, or
                    // charAt or get throws before anything is drawn.
                    char answer = idiomQuestion.answer.charAt(0);
                    char option1 = idiomQuestion.options.get(0).charAt(0);
                    char option2 = idiomQuestion.options.get(1).charAt(0);
                    char option3 = idiomQuestion.options.get(2).charAt(0);
                    char option4 = idiomQuestion.options.get(3).charAt(0);
                    char option5 = idiomQuestion.options.get(4).charAt(0);
                    OptionClickListener listener = new OptionClickListener(viewModel);
                    // State 1 is set at the end of this method, so a view already showing a
                    // question is reset before the new one is laid out.
                    if (idiomView.state != 0) {
                        idiomView.reset();
                    }
                    // Exceptions thrown here propagate out of onChanged; the view has already been
                    // reset at this point if it was showing a question.
                    if (idiom1.length() != 4 || idiom2.length() != 4) {
                        throw new IllegalArgumentException(OutlineSupport.concat("idiom length is not equal 4. idiom1: ",
                                idiom1, " idiom2: ", idiom2));
                    }
                    // indexOf returns the first occurrence, so if the answer character repeats
                    // within an idiom, only its first position becomes the shared cell.
                    int indexInIdiom1 = idiom1.indexOf(answer);
                    int indexInIdiom2 = idiom2.indexOf(answer);
                    if (indexInIdiom1 == -1) {
                        throw new IllegalArgumentException("Cannot find answer in idiom1.");
                    }
                    if (indexInIdiom2 == -1) {
                        throw new IllegalArgumentException("Cannot find answer in idiom2.");
                    }
                    // Hide the whole 4x4 grid first.
                    for (int i = 0; i < 16; i++) {
                        // Grid children are indexed row * 4 + column, so the grid must hold at
                        // least 16 children.
                        idiomView.gridLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                    // Idiom1 runs along the row given by the answer's position in idiom2.
                    for (int i = 0; i < 4; i++) {
                        // Example: idiom1 "ABCD", idiom2 "EFBG", answer 'B' give indexInIdiom1 1
                        // and indexInIdiom2 2; idiom1 fills row 2 (cells 8 to 11) with cell 9
                        // blank.
                        TextView cell = (TextView) idiomView.gridLayout.getChildAt(indexInIdiom2 * 4 + i);
                        cell.setVisibility(View.VISIBLE);
                        if (i == indexInIdiom1) {
                            cell.setText("");
                        } else {
                            cell.setText(String.valueOf(idiom1.charAt(i)));
                        }
                    }
                    // Idiom2 runs along the column given by the answer's position in idiom1.
                    for (int i = 0; i < 4; i++) {
                        // Continuing the example, idiom2 fills column 1 (cells 1, 5, 9, 13) with i
                        // == 2 blank, which is cell 9 again, so both idioms cross at one shared
                        // empty cell.
                        TextView cell = (TextView) idiomView.gridLayout.getChildAt(i * 4 + indexInIdiom1);
                        cell.setVisibility(View.VISIBLE);
                        if (i == indexInIdiom2) {
                            cell.setText("");
                        } else {
                            cell.setText(String.valueOf(idiom2.charAt(i)));
                        }
                    }
                    ((TextView) idiomView.optionLayout.getChildAt(0)).setText(String.valueOf(option1));
                    ((TextView) idiomView.optionLayout.getChildAt(1)).setText(String.valueOf(option2));
                    ((TextView) idiomView.optionLayout.getChildAt(2)).setText(String.valueOf(option3));
                    ((TextView) idiomView.optionLayout.getChildAt(3)).setText(String.valueOf(option4));
                    ((TextView) idiomView.optionLayout.getChildAt(4)).setText(String.valueOf(option5));
                    // The listener, idioms and answer are stored on the view together with state
                    // 1, so they describe the question currently drawn.
                    idiomView.optionClickListener = listener;
                    idiomView.idiom1 = idiom1;
                    idiomView.idiom2 = idiom2;
                    idiomView.answer = answer;
                    idiomView.state = 1;
                }
            }
        });

        /* Error. */
        viewModel.errorEvent.observe(fragment.getViewLifecycleOwner(), new Observer<Void>() {
            // Apart from the check below, an error event changes nothing on screen.
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // The SDK instance must still be available.
                if (LuckyDogSdk.getInstance() == null) {
                    throw new NullPointerException();
                }
            }
        });

        // Watch the remain count.
        Transformations.map(viewModel.remainCount, new RemainTextMapper(viewModel))
                .observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        // The text comes from RemainTextMapper applied to remainCount; the mapped
                        // LiveData updates only while this observer is active.
                        idiomView.setRemainText(s);
                    }
                });

        /* Coin. */
        idiomView.setCoinClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is read at click time, so changes made after the view was created
                // still apply.
                LuckyConfig controller = LuckyManager.getInstance().config;
                Class<?> activityClass = controller.getTokenActivityClass();
                // When clicks are blocked nothing happens, even if a token activity class is
                // configured.
                if (controller.mBlockTokenClick) {
                    return;
                }
                if (activityClass != null) {
                    Activity activity = fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // With a configured activity class, that activity is started and the host
                    // activity finishes; otherwise the token page is opened through TokenHelper
                    // and the host stays.
                    activity.startActivity(new Intent(activity, activityClass));
                    activity.finish();
                } else {
                    TokenHelper.startTokenPage(fragment.getContext());
                }
            }
        });
        viewModel.coins.observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A null coin count is shown as "0".
                if (integer == null) {
                    idiomView.setCoins("0");
                } else {
                    idiomView.setCoins(String.valueOf(integer));
                }
            }
        });

        /* Loading. */
        viewModel.loading.observe(fragment.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // The lookup by tag keeps at most one loading dialog; showNow commits at once, so
                // a quick second true value finds the dialog and does not add another.
                LoadingDialog dialog = (LoadingDialog) fragment.getChildFragmentManager()
                    .findFragmentByTag("dialog_loading_2335");
                // True shows the dialog only if absent; false or null dismisses it only if
                // present.
                if (Boolean.TRUE.equals(loading) && dialog == null) {
                    new LoadingDialog().showNow(fragment.getChildFragmentManager(), "dialog_loading_2335");
                } else if (dialog != null && !Boolean.TRUE.equals(loading)) {
                    dialog.dismiss();
                }
            }
        });

        /* Result. */
        viewModel.result.observe(fragment.getViewLifecycleOwner(), new Observer<RewardDialog.Param>() {
            @Override
            public void onChanged(@Nullable RewardDialog.Param param) {
                // A result must be non-null; it is stored as a Parcelable in the dialog's
                // arguments.
                ActivityHelper.requireNonNull(param);

                /* Close last fragment. */
                DialogFragment fragment = (RewardDialog) IdiomViewBridge.this.fragment.getChildFragmentManager()
                    .findFragmentByTag("dialog_result_999");
                // Any result dialog still shown is dismissed first, so each new result replaces
                // the last one.
                if (fragment != null) {
                    fragment.dismiss();
                }

                /* Show new. */
                RewardDialog d = new RewardDialog();
                FragmentManager manager = IdiomViewBridge.this.fragment.getChildFragmentManager();
                Bundle args = new Bundle();
                // The key "args" is the one read back in onAttachFragment.
                args.putParcelable("args", param);
                d.setArguments(args);
                // show commits asynchronously; onAttachFragment runs for the new dialog when it
                // attaches and reads these arguments.
                d.show(manager, "dialog_result_999");
            }
        });

        /* Gift dialog. */
        viewModel.giftEvent.observe(fragment.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean bool) {
                DialogFragment dialog = (GiftDialog) fragment.getChildFragmentManager().findFragmentByTag("dialog_gift_8789");
                // Null or false dismisses an existing gift dialog; true shows one only if none is
                // found, using showNow so later lookups see it.
                if ((bool == null || !bool) && dialog != null) {
                    dialog.dismiss();
                } else if (Boolean.TRUE.equals(bool) && dialog == null) {
                    new GiftDialog().showNow(fragment.getChildFragmentManager(), "dialog_gift_8789");
                }
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Inner control">

    @Override
    public void onAttachFragment(Fragment child) {
        // Children are handled by their tag; untagged children and unlisted tags are ignored.
        String tag = child.getTag();
        if (tag == null) {
            return;
        }

        switch (tag) {
            case "dialog_result_999": {
                // The cast assumes that only RewardDialog instances are shown under this tag, as
                // the result observer does.
                RewardDialog dialog = (RewardDialog) child;

                ActivityHelper.requireNonNull(dialog.getArguments());
                // rewardParam is captured once here and shared by all three button listeners
                // below.
                final RewardDialog.Param rewardParam = dialog.getArguments().getParcelable("args");

                /* Listen continue click. */
                View.OnClickListener continueListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before any branch runs; when the model is not
                        // ready it is dismissed again and nothing else happens.
                        dialog.dismiss();

                        /* Do the ad loading work. */
                        IdiomViewModel vm = IdiomViewBridge.this.viewModel;
                        DialogFragment d = dialog;
                        RewardDialog.Param param = rewardParam;

                        if (!vm.ready) {
                            d.dismiss();
                        } else {
                            // On a win the answer index picks the ad callback; when the index is
                            // -1 or no loader exists, the model is closed instead of showing an
                            // ad.
                            if (param.awarded) { // Win.

                                // Get answer index.
                                int answer = vm.getIdiomIndex();

                                if (answer == -1) { // Cannot find the answer. Close plz.
                                    vm.close();

                                } else {
                                    RewardAdLoader adLoader = vm.getRewardAdLoader();
                                    if (adLoader == null) {
                                        vm.close();
                                    } else {
                                        // The cast assumes the loader is a RewardAdLoaderImpl,
                                        // otherwise it throws ClassCastException; its loading flag
                                        // is set false here, while the extra button sets it true.
                                        adLoader.setShowCallback(new SelectAnswerListener(vm, answer));
                                        ((RewardAdLoaderImpl)adLoader).loading = false;
                                        // setValue notifies the loaderData observer in
                                        // onViewCreated at once, which shows the ad or resets and
                                        // prepares the loader.
                                        vm.loaderData.setValue(adLoader); // Post load event.
                                    }
                                }

                            } else { // Lose.

                                // On a loss the gift dialog opens only if a next ad exists;
                                // otherwise the model is closed.
                                if (vm.getNextAd() != null) { // Have ad.
                                    vm.giftEvent.postValue(true);
                                } else {
                                    vm.close();
                                }
                            }


                            /* Statics. */
                            /* Button. */
                            if (param.awarded && !param.extended) {
                                // The three statistics branches are mutually exclusive: a win
                                // without extension uploads the custom event with position 1, a
                                // loss reports button 2, and an extended win reports button 3.
                                StatEvent.Builder event = StatReporter.createEvent(vm.getApplication(), "idiom_pop_button_a000");
                                event.position = String.valueOf(1);
                                OutlineSupport.uploadEvent(event);
                            }

                            if (!param.awarded) {
                                StatReporter.reportButton(vm.getApplication(), 2);
                            }

                            if (param.awarded && param.extended) {
                                StatReporter.reportButton(vm.getApplication(), 3);
                            }
                        }
                    }
                };
                TextView continueButton = dialog.continueButton;
                // If the dialog's button view does not exist yet, the listener is left in the
                // dialog's continueListener field rather than set on the button.
                if (continueButton == null) {
                    dialog.continueListener = continueListener;
                } else {
                    continueButton.setOnClickListener(continueListener);
                }

                /* Listen extra click. */
                View.OnClickListener extraListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        IdiomViewModel vm = IdiomViewBridge.this.viewModel;
                        DialogFragment d = dialog;
                        RewardDialog.Param param = rewardParam;

                        // Unlike the continue button, a missing loader here calls finish rather
                        // than close, and the callback is a SkipAdListener.
                        if (!vm.ready) {
                            d.dismiss();
                        } else {
                            RewardAdLoader adLoader = vm.getRewardAdLoader();
                            if (adLoader == null) {
                                vm.finish();
                            } else {
                                adLoader.setShowCallback(new SkipAdListener(vm));
                                ((RewardAdLoaderImpl)adLoader).loading = true;
                                vm.loaderData.setValue(adLoader); // Post load event.
                            }

                            /* Statics. */
                            /* Button. */
                            if (param.awarded && !param.extended) { // Win.
                                // Only a win without extension is counted for this button.
                                StatReporter.reportButton(vm.getApplication(), 1);
                            }
                        }
                    }
                };
                TextView extraButton = dialog.extraButton;
                if (extraButton == null) {
                    // Same rule as for the continue button: the listener is left in the dialog's
                    // field when the button view is not created yet.
                    dialog.extraListener = extraListener;
                } else {
                    extraButton.setOnClickListener(extraListener);
                }

                /* Listen gift dialog click. */
                View.OnClickListener giftListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        IdiomViewModel vm = IdiomViewBridge.this.viewModel;
                        DialogFragment d = dialog;
                        RewardDialog.Param param = rewardParam;

                        if (!vm.ready) {
                            d.dismiss();
                        } else {
                            // The gift event is posted whatever the result was; statistics below
                            // count only a win without extension, with position 2.
                            vm.giftEvent.postValue(true);


                            /* Statics. */
                            /* Button. */
                            if (param.awarded && !param.extended) { // Win.
                                StatEvent.Builder event = StatReporter.createEvent(vm.getApplication(), "idiom_pop_button_a000");
                                event.position = String.valueOf(2);
                                OutlineSupport.uploadEvent(event);
                            }
                        }
                    }
                };
                TextView giftButton = dialog.giftButton;
                if (giftButton == null) {
                    // Same rule as the other buttons: without a button view the listener is left
                    // in the dialog's giftListener field.
                    dialog.giftListener = giftListener;
                } else {
                    giftButton.setOnClickListener(giftListener);
                }


                /* Report close when the result dialog is destroyed. */
                dialog.getLifecycle().addObserver(new LifecycleObserver() {

                    // Runs whenever this result dialog is destroyed, including after the dismiss
                    // performed by any of its buttons.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onClose() {
                        StatReporter.reportClose(fragment.getContext());
                    }
                });

                break;
            }
            case "dialog_gift_8789": {
                /* Close and report when the gift dialog is destroyed. */
                child.getLifecycle().addObserver(new LifecycleObserver() {

                    // Destroying the gift dialog, by any path, closes the model and reports close.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onClose() {
                        IdiomViewBridge.this.viewModel.close();
                        StatReporter.reportClose(fragment.getContext());
                    }
                });
                break;
            }
            case "dialog_loading_2335": {
                // The loading dialog gets no listeners; it is only shown and dismissed by the
                // loading observer.
                break;
            }
        }
    }

    //</editor-fold>
}
