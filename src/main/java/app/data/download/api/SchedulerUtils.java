package app.data.download.api;

import io.reactivex.ObservableTransformer;

public class SchedulerUtils {
    public static <T>  ObservableTransformer<T, T> ioMainTransformer() {
        // Each call returns a new instance cast to the requested element type.
        return new IoMainTransformer(); //we ignore generics app.data.download.api.IoMainTransformer does't use them, anyway. It just satisfies the interface
    }
}
