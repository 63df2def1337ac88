/*
 * Checks that a SessionContext keeps its data apart from the data of others: one made from a
 * session starts with no data, adding data through toBuilder yields a new context and leaves the
 * first one empty, and a builder changed after build leaves the context it built as it was.
 */
package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SessionContextTest {

    @Test
    public void contextFromSessionHasEmptyDataThatCanBeAdded() {
        // The anonymous Session gives metadata with only the two endpoints set, and its other
        // methods do nothing.
        SessionContext context = SessionContext.from(new Session() {
            public SessionMetadata metadata() {
                return SessionMetadata.newBuilder()
                        .accessEndpoint("tcp://127.0.0.1:7070")
                        .remoteEndpoint("tcp://127.0.0.1:50000")
                        .build();
            }

            public void metadata(SessionMetadata metadata) {
            }

            public void write(Message message) {
            }

            public void close(Message message) {
            }
        });

        assertTrue(context.data().isEmpty());
        assertEquals("u1", context.toBuilder().data("user", "u1").build().data("user"));
        // Checked again to show that toBuilder did not put "user" into the context it started
        // from.
        assertTrue(context.data().isEmpty());
    }

    @Test
    public void builderUsedAgainAfterBuildLeavesTheBuiltContext() {
        SessionContext.Builder builder = SessionContext.newBuilder()
                .accessEndpoint("tcp://127.0.0.1:7070")
                .remoteEndpoint("tcp://127.0.0.1:50000")
                .data("user", "u1");
        SessionContext first = builder.build();

        // Changing the builder after build must not reach first, which still answers u1.
        builder.data("user", "u2");

        assertEquals("u1", first.data("user"));
    }

}
