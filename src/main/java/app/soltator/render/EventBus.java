package app.soltator.render;

public final class EventBus {
    /**
     * One static subject is shared by every caller; post and ofType never use instance state.
     */
    public static final i.b.s.a<Object> subject;
    public static final EventBus instance = new EventBus();

    static {
        i.b.s.a<Object> create = new i.b.s.a<>();
        subject = create;
    }

    public final void post(Object event) {
        subject.a(event);
    }

    /**
     * eventType feeds both stages built over the shared subject, and each stage argument goes
     * through i.b.q.b.b.a with its own message.
     */
    public final <T> i.b.f_2<T> ofType(Class<T> eventType) {
        i.b.s.a subject = EventBus.subject;
        i.b.q.b.b.a(eventType, "clazz is null");
        i.b.p.d predicate = i.b.q.b.a.b(eventType);
        i.b.q.b.b.a(predicate, "predicate is null");
        i.b.q.e.b.c filtered = new i.b.q.e.b.c(subject, predicate);
        i.b.q.b.b.a(eventType, "clazz is null");
        i.b.p.c mapper = i.b.q.b.a.a(eventType);
        i.b.q.b.b.a(mapper, "mapper is null");
        i.b.q.e.b.d transformed = new i.b.q.e.b.d(filtered, mapper);
        return transformed;
    }
}
