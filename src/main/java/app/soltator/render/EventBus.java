package app.soltator.render;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class EventBus {
    /**
     * One static subject is shared by every caller; post and ofType never use instance state.
     */
    public static final PublishSubject<Object> subject;
    public static final EventBus instance = new EventBus();

    static {
        PublishSubject<Object> create = PublishSubject.create();
        subject = create;
    }

    public final void post(Object event) {
        subject.onNext(event);
    }

    /**
     * eventType feeds both stages (filter, then cast) that Observable.ofType builds over the
     * shared subject, and each stage argument goes through ObjectHelper.requireNonNull with its
     * own message.
     */
    public final <T> Observable<T> ofType(Class<T> eventType) {
        PublishSubject subject = EventBus.subject;
        return subject.ofType(eventType);
    }
}
