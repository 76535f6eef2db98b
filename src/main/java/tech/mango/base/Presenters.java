/*
 * Keeps a lazy cache of one screen's presenters, keyed by class, each tied to the same view.
 */
package tech.mango.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.BasePresenter;

/**
 * The presenters of one screen, one instance a class, each answering that screen.
 */
class Presenters {
    private final Map<Class<?>, BasePresenter> presenters = new HashMap<>();
    private final HttpView view;

    Presenters(HttpView view) {
        this.view = view;
    }

    <T extends BasePresenter> T get(Class<T> cls, Context context) {
        // The first get for a class builds the presenter by reflection and attaches it with this
        // view and the given context. Later gets return that same presenter and ignore their
        // context.
        BasePresenter presenter = presenters.get(cls);
        if (presenter == null) {
            try {
                presenter = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without an accessible no-argument constructor fails here as an
                // IllegalArgumentException carrying its name.
                throw new IllegalArgumentException(cls.getName(), e);
            }
            presenter.attach(view, context);
            presenters.put(cls, presenter);
        }
        return cls.cast(presenter);
    }
}
