// Stand-in for the server itself: its identity number, its logs, its task threads and its identity
// key pairs, all kept under the home folder.
package arc.mf.server;

import arc.mf.config.Config;
import arc.mf.server.session.SessionContext;
import arc.streams.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {

    /**
     * Queued background tasks run one at a time on this thread.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "server-queue");
        t.setDaemon(true);
        return t;
    });

    /**
     * The server's unique number, made on first use and kept in "config/server.uuid" under the
     * home folder.
     */
    public static synchronized long uuid() {
        File f = new File(Config.directory("config"), "server.uuid");
        try {
            if (f.exists()) {
                return Long.parseLong(Files.readString(f.toPath()).trim());
            }
            long uuid = 1 + new SecureRandom().nextInt(Integer.MAX_VALUE - 1);
            Files.writeString(f.toPath(), Long.toString(uuid));
            return uuid;
        } catch (Throwable t) {
            throw new RuntimeException("Cannot read or write the server uuid: " + f, t);
        }
    }

    /**
     * The log of the given name: the file "volatile/logs/<name>.log" under the home folder.
     */
    public static Log log(String name) throws Throwable {
        return new Log(new File(Config.directory("volatile/logs"), name + ".log"));
    }

    /**
     * Runs the task now on a thread of its own, in the given session context (may be null).
     */
    public static void executeAsyncTask(UserOwnedTask task, SessionContext ctx) throws Throwable {
        Thread t = new Thread(() -> {
            Session.setContextAndActivate(ctx);
            task.execute();
        }, task.type());
        t.setDaemon(true);
        t.start();
    }

    /**
     * Queues the task to run after the tasks queued before it, on the server's background thread.
     */
    public static void queueAsyncTask(UserOwnedTask task) {
        QUEUE.execute(task::execute);
    }

    /**
     * The alias of the server identity when none is given.
     */
    private static final String IDENTITY_ALIAS = "server";

    /**
     * The private key of the server identity.
     */
    public static PrivateKey privateKey() throws Throwable {
        return privateKey(IDENTITY_ALIAS);
    }

    /**
     * The private key of the server identity held under the alias.
     */
    public static PrivateKey privateKey(String alias) throws Throwable {
        return (PrivateKey) identity(alias).getKey(alias, identityPassword());
    }

    /**
     * The public certificate of the server identity.
     */
    public static X509Certificate publicCertificate() {
        return publicCertificate(IDENTITY_ALIAS);
    }

    /**
     * The public certificate of the server identity held under the alias.
     */
    public static X509Certificate publicCertificate(String alias) {
        try {
            return (X509Certificate) identity(alias).getCertificate(alias);
        } catch (Throwable t) {
            throw new RuntimeException("Cannot read the server identity '" + alias + "'", t);
        }
    }

    /**
     * The public certificate of the server identity, DER encoded in Base64.
     */
    public static String encodedPublicCertificate() throws Throwable {
        return encodedPublicCertificate(IDENTITY_ALIAS);
    }

    public static String encodedPublicCertificate(String alias) throws Throwable {
        return Base64.getEncoder().encodeToString(publicCertificate(alias).getEncoded());
    }

    /**
     * The context of the public certificate: the name of its subject.
     */
    public static String contextForPublicCertificate() throws Throwable {
        return contextForPublicCertificate(IDENTITY_ALIAS);
    }

    public static String contextForPublicCertificate(String alias) throws Throwable {
        return publicCertificate(alias).getSubjectX500Principal().getName();
    }

    /**
     * The keystore "config/identity.p12" under the home folder, holding a key pair under the
     * alias: made on first use with the JDK's keytool.
     */
    private static synchronized KeyStore identity(String alias) throws Throwable {
        File f = new File(Config.directory("config"), "identity.p12");
        KeyStore ks = loadIdentity(f);
        if (ks.containsAlias(alias)) {
            return ks;
        }
        String pw = new String(identityPassword());
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + uuid() + ", OU=" + alias, "-storetype", "PKCS12", "-keystore", f.getPath(),
                "-storepass", pw, "-keypass", pw).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new Exception("keytool failed to make the server identity '" + alias + "': " + out);
        }
        return loadIdentity(f);
    }

    private static KeyStore loadIdentity(File f) throws Throwable {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        if (!f.exists()) {
            ks.load(null, null);
            return ks;
        }
        try (InputStream in = new FileInputStream(f)) {
            ks.load(in, identityPassword());
        }
        return ks;
    }

    /**
     * The password of the identity keystore: the server's uuid, in ten digits.
     */
    private static char[] identityPassword() {
        return String.format("%010d", uuid()).toCharArray();
    }
}
