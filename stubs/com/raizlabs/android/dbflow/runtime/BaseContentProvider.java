// Stand-in for DBFlow (not served): BaseContentProvider, here only the holder of PropertyConverter, the
// name-to-property lookup that the generated *_Table classes offer.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}
