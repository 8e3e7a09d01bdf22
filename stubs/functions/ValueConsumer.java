/* Stand-in for the credentials SDK's value consumer (an RxJava consumer of any value). */
package functions;

import io.reactivex.functions.Consumer;

public interface ValueConsumer extends Consumer<Object> {
}
