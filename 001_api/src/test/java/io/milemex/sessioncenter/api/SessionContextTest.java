package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SessionContextTest {

    private static final SessionMetadata METADATA = SessionMetadata.newBuilder()
            .tenantId("t1")
            .accessState(Session.AccessState.INITIALIZE)
            .remoteState(Session.RemoteState.ACTIVE)
            .accessEndpoint("tcp://127.0.0.1:7070")
            .remoteEndpoint("tcp://127.0.0.1:50000")
            .build();

    @Test
    public void contextFromSessionHasEmptyDataThatCanBeAdded() {
        SessionContext context = SessionContext.from(new Session() {
            public SessionMetadata metadata() {
                return METADATA;
            }

            public void metadata(SessionMetadata metadata) {
            }

            public void write(Message message) {
            }

            public void close(Message message) {
            }
        });

        assertEquals("t1", context.tenantId());
        assertEquals("tcp://127.0.0.1:50000", context.remoteEndpoint());
        assertTrue(context.isActive());
        assertTrue(context.data().isEmpty());
        assertNull(context.data("user"));
        SessionContext withUser = context.toBuilder().data("user", "u1").build();
        assertEquals("u1", withUser.data("user"));
        assertTrue(context.data().isEmpty());
    }

    @Test
    public void builderUsedAgainAfterBuildLeavesTheBuiltContext() {
        SessionContext.Builder builder = SessionContext.newBuilder()
                .accessEndpoint("tcp://127.0.0.1:7070")
                .remoteEndpoint("tcp://127.0.0.1:50000")
                .data("user", "u1");
        SessionContext first = builder.build();

        builder.data("user", "u2").data("role", "admin");

        assertEquals("u1", first.data("user"));
        assertEquals(1, first.data().size());
        assertEquals("u2", builder.build().data("user"));
    }

}
