// Stand-in for DBFlow (not served): ProcessModelInfo, the models a model transaction works on.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessModelInfo<T> {

    final List<T> models;

    private ProcessModelInfo(List<T> models) {
        this.models = models;
    }

    @SafeVarargs
    public static <T> ProcessModelInfo<T> withModels(T... models) {
        return new ProcessModelInfo<>(new ArrayList<>(Arrays.asList(models)));
    }
}
