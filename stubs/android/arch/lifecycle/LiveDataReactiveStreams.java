/*
 * Stand-in for android.arch.lifecycle.LiveDataReactiveStreams (android.arch.lifecycle:reactivestreams
 * is not served): a LiveData that subscribes to a Publisher while it is observed and posts what it
 * emits. Only the member the tasks module calls.
 */
package android.arch.lifecycle;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public final class LiveDataReactiveStreams {
    private LiveDataReactiveStreams() {
    }

    public static <T> LiveData<T> fromPublisher(final Publisher<T> publisher) {
        return new LiveData<T>() {
            private final AtomicReference<Subscription> subscription = new AtomicReference<>();

            @Override
            protected void onActive() {
                publisher.subscribe(new Subscriber<T>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        if (subscription.compareAndSet(null, s)) {
                            s.request(Long.MAX_VALUE);
                        } else {
                            s.cancel();
                        }
                    }

                    @Override
                    public void onNext(T item) {
                        postValue(item);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error here only drops the subscription; the library's fromPublisher
                        // rethrows it on the main thread as a RuntimeException.
                        subscription.set(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            protected void onInactive() {
                Subscription s = subscription.getAndSet(null);
                if (s != null) s.cancel();
            }
        };
    }
}
