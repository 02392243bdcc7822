/*
 * Thread that prints each line of a stream to standard output, prefixed with its name and ">",
 * then prints a finished line when the stream ends or a read fails.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * a thread that redirect inputStream to System.out for debug purpose
 */
final class StreamRedirector extends Thread {

    private InputStream stream;
    private String name;

    StreamRedirector(InputStream stream, String name) {
        this.stream = stream;
        this.name = name;
    }

    @Override
    public final void run() {
        try {
            BufferedReader await = new BufferedReader(new InputStreamReader(stream));
            String line = null;
            // Blocks until the producer closes the stream, so the thread lives as long as the
            // producer.
            while ((line = await.readLine()) != null) {
                System.out.println(name + ">" + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("StreamRedirector " + name + " finished");
    }
}
