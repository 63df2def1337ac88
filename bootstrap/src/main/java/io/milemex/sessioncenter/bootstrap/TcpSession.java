package io.milemex.sessioncenter.bootstrap;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.Session;
import io.milemex.sessioncenter.api.SessionMetadata;
import io.milemex.sessioncenter.core.protocol.Protocol;
import io.milemex.sessioncenter.core.protocol.ProtocolContext;
import io.milemex.sessioncenter.spi.protocol.ProtocolProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A session over one TCP connection. The wire is one UTF-8 line a packet; a packet holds a message
 * as its type name, a space and its body. Every protocol processor sees each packet in order:
 * upstream after it is read, downstream before it is written.
 */
public class TcpSession implements Session {

    private final Socket socket;
    private final BufferedReader reader;
    private final OutputStream out;
    private final List<ProtocolProcessor> processors;
    private final ProtocolContext protocolContext = new ProtocolContext(this);
    private volatile SessionMetadata metadata;

    public TcpSession(Socket socket, String accessEndpoint, List<ProtocolProcessor> processors) throws IOException {
        this.socket = socket;
        this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
        this.out = socket.getOutputStream();
        this.processors = processors;
        this.metadata = SessionMetadata.newBuilder()
                .accessState(AccessState.INITIALIZE)
                .remoteState(RemoteState.ACTIVE)
                .accessEndpoint(accessEndpoint)
                .remoteEndpoint("tcp://" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort())
                .build();
    }

    @Override
    public SessionMetadata metadata() {
        return metadata;
    }

    @Override
    public void metadata(SessionMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Reads the next message; null when the connection has ended. A line that does not decode
     * throws IllegalArgumentException, and the next call reads on.
     */
    Message read() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            return null;
        }
        Protocol protocol = new Protocol(line.getBytes(UTF_8));
        for (ProtocolProcessor processor : processors) {
            protocol = processor.upstream(protocolContext, protocol);
        }
        String packet = new String(protocol.content(), UTF_8);
        int space = packet.indexOf(' ');
        if (space < 0) {
            throw new IllegalArgumentException("not a message: " + packet);
        }
        return new Message(Message.Type.valueOf(packet.substring(0, space)), packet.substring(space + 1));
    }

    @Override
    public synchronized void write(Message message) {
        Protocol protocol = new Protocol((message.type().name() + " " + message.body()).getBytes(UTF_8));
        for (ProtocolProcessor processor : processors) {
            protocol = processor.downstream(protocolContext, protocol);
        }
        try {
            out.write(protocol.content());
            out.write('\n');
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close(Message message) {
        if (message != null) {
            write(message);
        }
        try {
            socket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
