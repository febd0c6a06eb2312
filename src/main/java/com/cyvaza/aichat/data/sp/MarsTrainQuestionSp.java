/*
 * Keeps one training question object in a private preferences file named "mars_train_question",
 * stored as JSON under a single key. Every standard SharedPreferences call is passed straight to
 * that file, so callers can use the singleton as ordinary preferences. The question is held in a
 * static field: the first read parses the stored JSON and caches it, and each write replaces the
 * cache and saves the new JSON.
 */
package com.cyvaza.aichat.data.sp;

import android.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyvaza.aichat.data.bo.mars.TrainMarsQuestionBo;
import com.cyvaza.common.GlobalContext;

import java.util.Map;
import java.util.Set;

import unnamed.CommonExtensions;
import unnamed.Logger;

/**
 * Shared preferences holding the cached Mars train question; all preference calls are forwarded to the backing store.
 */
public final class MarsTrainQuestionSp implements SharedPreferences {

    private static final String KEY_MARS_TRAIN_QUESTION = "sp_key_mars_train_question";

    /**
     * Static in-memory copy shared by every instance; null means not loaded yet or nothing could
     * be parsed.
     */
    public static TrainMarsQuestionBo marsTrainQuestion;
    public static final MarsTrainQuestionSp INSTANCE = new MarsTrainQuestionSp();
    public final SharedPreferences delegate;

    public MarsTrainQuestionSp() {
        // The file is opened once per instance through the application-wide context, so
        // constructing one needs GlobalContext set up first.
        delegate = GlobalContext.getContext().getSharedPreferences("mars_train_question", Context.MODE_PRIVATE);
    }

    @Override
    public boolean contains(String key) {
        return delegate.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return delegate.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return delegate.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return delegate.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return delegate.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return delegate.getLong(key, defValue);
    }

    /**
     * Returns the cached object if present; otherwise reads the JSON string, parses it with Gson
     * and caches the result.
     */
    public final TrainMarsQuestionBo getMarsTrainQuestion() {
        if (marsTrainQuestion == null) {
            TrainMarsQuestionBo question = null;
            // A null default means a missing key reaches Gson as null, which Gson turns into a
            // null result rather than an exception.
            String value = getString(KEY_MARS_TRAIN_QUESTION, null);
            try {
                question = CommonExtensions.getGson().fromJson(value, TrainMarsQuestionBo.class);
            } catch (Throwable throwable) {
                Logger.e("toObj error " + throwable.getMessage() + ": " + value);
            }
            // A failed parse stores null, so each later call reads and parses the stored string
            // again.
            marsTrainQuestion = question;
        }
        return marsTrainQuestion;
    }

    @Override
    @Nullable
    public String getString(String key, @Nullable String defValue) {
        return delegate.getString(key, defValue);
    }

    @Override
    @Nullable
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return delegate.getStringSet(key, defValues);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Updates the cache first, so reads return the new value before the write reaches disk.
     */
    public final void setMarsTrainQuestion(TrainMarsQuestionBo value) {
        marsTrainQuestion = value;
        SharedPreferences.Editor editor = edit();
        editor.putString(KEY_MARS_TRAIN_QUESTION, CommonExtensions.compatibleJson(marsTrainQuestion));
        // apply() saves in the background without reporting errors; the cached field already holds
        // the value.
        editor.apply();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
