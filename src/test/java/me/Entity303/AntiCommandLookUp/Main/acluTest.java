/*
 * Drives the AntiPluginLookUp plug-in end to end through the test Bukkit server and compares what
 * it prints with expected text. installPlugin packs the compiled classes under ../classes into
 * plugins/AntiPluginLookUp.jar once, so each new Server loads and enables that jar. Every test
 * starts without config.yml and spigot.yml and with System.out captured in a buffer. run feeds
 * script lines to Server.dispatch and runMain feeds them to Server.main through System.in, and
 * both return only what those lines printed. After each test all plug-ins are disabled, and the
 * real streams and the minecraft.version property are restored.
 */
package me.Entity303.AntiCommandLookUp.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Runs in the stand-in server's folder, target/server (see pom.xml), with the plug-in's jar in plugins/.
class acluTest {

    /**
     * This is the data folder JavaPlugin uses for a plug-in named AntiPluginLookUp, relative to
     * the working directory.
     */
    private static final File CONFIG = new File("plugins/AntiPluginLookUp", "config.yml");
    /**
     * Seen from target/server, this is the config.yml at the root of the compiled classes, which
     * is the same file that goes into the jar and that saveDefaultConfig copies out.
     */
    private static final Path DEFAULT_CONFIG = Path.of("../classes/config.yml");
    /**
     * §b, §8 and §c are what ChatColor.AQUA, DARK_GRAY and RED print as text.
     */
    private static final String PREFIX = "§bAntiPluginLookUp §8| §c";
    /**
     * This is the line Server.run prints when no enabled plug-in owns the command, followed by
     * println's newline.
     */
    private static final String UNKNOWN = "Unknown command. Type \"/help\" for help.\n";
    /**
     * Lines sent to a player carry the [name] prefix that Player.sendMessage adds, and console
     * lines carry none.
     */
    private static final String PLUGINS = "[Alex] §cDie Plugins sind geheim, Alex!\n";
    private static final String TAB = "[Alex] §cTab-Completion ist deaktiviert!\n";

    /**
     * The real streams are saved per instance so stopServer can put them back; JUnit builds a new
     * instance for each test method by default.
     */
    private final PrintStream console = System.out;
    private final InputStream input = System.in;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeAll
    static void installPlugin() throws IOException {
        // Entry names are taken relative to ../classes, so packages, plugin.yml and config.yml sit
        // at the jar's root, where JavaPlugin.load and saveDefaultConfig look for them.
        Path classes = DEFAULT_CONFIG.getParent();
        Files.createDirectories(Path.of("plugins"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(Path.of("plugins/AntiPluginLookUp.jar")));
             Stream<Path> files = Files.walk(classes).filter(Files::isRegularFile)) {
            // An Iterable view is looped over instead of forEach, so that Files.copy can throw its
            // checked IOException straight out of installPlugin.
            for (Path file : (Iterable<Path>) files::iterator) {
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString()));
                Files.copy(file, jar);
            }
        }
    }

    @BeforeEach
    void cleanServerFolder() throws IOException {
        // Removing both files makes each test start as a first install, so spigot.yml exists only
        // when a test writes it.
        Files.deleteIfExists(CONFIG.toPath());
        Files.deleteIfExists(Path.of("spigot.yml"));
        // Autoflush is on, so everything printed is already in output when run reads it.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopServer() {
        // The ProtocolManager is one static instance shared by every Server. Without this call,
        // later tests' tab packets would also reach the packet listeners of earlier plug-in
        // instances.
        Bukkit.getPluginManager().disablePlugins();
        System.setOut(console);
        System.setIn(input);
        // Server.getVersion falls back to 1.12.2 when this property is unset.
        System.clearProperty("minecraft.version");
    }

    private static void config(String path, Object value) throws IOException {
        // The default is copied first, so a test that changes one key still has every other key of
        // the shipped file. Later calls edit the same file and keep earlier edits.
        if (!CONFIG.exists()) {
            CONFIG.getParentFile().mkdirs();
            Files.copy(DEFAULT_CONFIG, CONFIG.toPath());
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(CONFIG);
        config.set(path, value);
        config.save(CONFIG);
    }

    private String run(String... lines) {
        // The buffer is cleared first, so the result holds only what these lines printed, in
        // order.
        output.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private String runMain(String lines) throws Exception {
        output.reset();
        System.setIn(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
        // Server.main builds a new Server and then reads lines until end of input or until
        // shutdown has been called, then disables every plug-in.
        Server.main(new String[0]);
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startWritesDefaultConfigAndRegistersCommandAndListeners() throws Exception {
        server = new Server();
        // Byte equality with the compiled config.yml means the default was copied out of the jar
        // unchanged.
        assertArrayEquals(Files.readAllBytes(DEFAULT_CONFIG), Files.readAllBytes(CONFIG.toPath()));
        // /pl is blocked with the plug-in's message, the console info command prints three
        // unprefixed lines, and the /ver tab packet is cancelled.
        assertEquals(PLUGINS + "§cAntiPluginLookUp\n§cVersion 1.7\n§cby ExampleDev\n" + TAB,
                run("chat Alex /pl", "antipluginlookup", "tab Alex /ver"));
        // Under the default version 1.12.2 the plug-in is expected to leave spigot.yml alone.
        assertFalse(new File("spigot.yml").exists());

        Bukkit.getPluginManager().disablePlugins();
        config("Plugins", "kept");
        // A second start with an existing config.yml must keep the edited Plugins text rather than
        // overwrite it.
        server = new Server();
        assertEquals("[Alex] kept\n", run("chat Alex /pl"));
    }

    @Test
    void outdatedConfigIsReplacedOnce() throws Exception {
        // The test expects an older PluginVersion such as 1.5 to make the plug-in replace the
        // whole file with the default, dropping the old Plugins text, and to stay enabled.
        config("PluginVersion", 1.5);
        config("Plugins", "old");
        server = new Server();
        assertArrayEquals(Files.readAllBytes(DEFAULT_CONFIG), Files.readAllBytes(CONFIG.toPath()));
        assertTrue(Bukkit.getPluginManager().getPlugin("AntiPluginLookUp").isEnabled());
        assertEquals(PLUGINS, run("chat Alex /pl"));
    }

    @Test
    void tabCompletionIsSwitchedOffOn113() throws Exception {
        System.setProperty("minecraft.version", "1.13.2");
        Files.writeString(Path.of("spigot.yml"), "commands:\n  tab-complete: 0\n  log: true\n");
        // The expected output has no reply to /pl, so the plug-in must stop the server while it is
        // being enabled. Server.main then reads no input line.
        assertEquals("1.-13 TabCompletion is now disabled, restart your server.\n", runMain("chat Alex /pl\n"));
        FileConfiguration spigot = YamlConfiguration.loadConfiguration(new File("spigot.yml"));
        // tab-complete must go from 0 to -1 while other keys such as commands.log survive the
        // rewrite.
        assertEquals(-1, spigot.getInt("commands.tab-complete"));
        assertTrue(spigot.getBoolean("commands.log"));

        // The second start finds tab-complete already at -1, starts normally and answers /pl.
        assertEquals(PLUGINS, runMain("chat Alex /pl\n"));
    }

    @Test
    void lookupCommandsAreBlockedWithoutAllow() throws Exception {
        server = new Server();
        String version = "[Alex] §cDie Version ist geheim, Alex!\n";
        String about = "[Alex] §cDas ist geheim, Alex!\n";
        String question = "[Alex] §cHilfe gibt es im Team-Chat, Alex.\n";
        // Blocking must ignore case, the bukkit: prefix and extra arguments. The /help reply is
        // expected without the [Alex] prefix, so it does not go through Player.sendMessage.
        assertEquals(PLUGINS + PLUGINS + PLUGINS + version + version + version + version + about + about
                        + question + question + question + "§7Frag einfach!\n",
                run("chat Alex /pl", "chat Alex /PLUGINS", "chat Alex /bukkit:plugins", "chat Alex /ver",
                        "chat Alex /Version x", "chat Alex /icanhasbukkit", "chat Alex /bukkit:ver", "chat Alex /about",
                        "chat Alex /bukkit:about", "chat Alex /?", "chat Alex /bukkit:?", "chat Alex /help"));
        // An op has every permission, so /pl reaches Server.run, which knows no plugins command.
        assertEquals("[Admin] " + UNKNOWN, run("op Admin", "chat Admin /pl"));
    }

    @Test
    void blockSwitchesLetCommandsThroughOrSilenceThem() throws Exception {
        config("BlockierePlugins", false);
        config("SendeVersionNachricht", false);
        server = new Server();
        // With BlockierePlugins false, /pl reaches the server and gives the unknown-command line.
        // With SendeVersionNachricht false, /ver is still stopped but prints nothing, so only one
        // line comes back.
        assertEquals("[Alex] " + UNKNOWN, run("chat Alex /pl", "chat Alex /ver"));
    }

    @Test
    void tabRequestsAreCancelledWithoutAllow() throws Exception {
        server = new Server();
        // The first three packets are cancelled. /help with two spaces must pass the filter, and
        // since no enabled plug-in has a help command, it yields an empty list; the op's /ver
        // passes the same way.
        assertEquals(TAB + TAB + TAB + "[Alex] completions: []\n[Alex] completions: [language]\n[Admin] completions: []\n",
                run("tab Alex /pl", "tab Alex /bukkit:plugins x", "tab Alex /minecraft:help x", "tab Alex /help  x",
                        "tab Alex /antipluginlookup l", "op Admin", "tab Admin /ver"));
    }

    @Test
    void infoNeedsUsePermission() throws Exception {
        server = new Server();
        assertEquals("[Admin] §cAntiPluginLookUp\n[Admin] §cVersion 1.7\n[Admin] §cby ExampleDev\n",
                run("op Admin", "chat Admin /antipluginlookup"));
        assertEquals("[Alex] §cDazu hast du keine Rechte, Alex!\n", run("chat Alex /antipluginlookup"));
        // With KeineRechte set to the text null, the expected reply is the usual unknown-command
        // line instead of a no-permission message, and the edit takes effect only after reload.
        config("KeineRechte", "null");
        run("antipluginlookup reload");
        assertEquals("[Alex] " + UNKNOWN, run("chat Alex /antipluginlookup"));
    }

    @Test
    void reloadReadsConfigAgainAndRepairsLanguage() throws Exception {
        server = new Server();
        config("Plugins", "new");
        // The reload confirmation goes to the console, so it has the prefix but no [name].
        assertEquals("§bAntiPluginLookUp §8| §cDie Config-Datei wurde gereloaded!\n[Alex] new\n",
                run("antipluginlookup reload", "chat Alex /pl"));
        assertEquals("[Alex] §cDazu hast du keine Rechte, Alex!\n", run("chat Alex /antipluginlookup reload"));
        config("Sprache", "Klingonisch");
        // An unknown language on reload must fall back to Deutsch and write that back to the file.
        assertTrue(run("antipluginlookup reload").contains("Fehler beim Laden der Sprache \"Klingonisch\"!\nWechsle zu Deutsch!"));
        assertEquals("Deutsch", YamlConfiguration.loadConfiguration(CONFIG).getString("Sprache"));
    }

    @Test
    void helpListsSubCommandsBehindPrefix() throws Exception {
        server = new Server();
        String german = run("antipluginlookup hilfe");
        // German help has five prefixed sub-command lines. After switching to English, the same
        // command lists three.
        assertEquals(5, german.lines().filter(line -> line.startsWith(PREFIX + "/antipluginlookup ")).count());
        assertEquals(german, run("antipluginlookup help"));
        assertEquals("[Alex] §cDazu hast du keine Rechte, Alex!\n", run("chat Alex /antipluginlookup help"));
        config("Sprache", "English");
        run("antipluginlookup reload");
        assertEquals(PREFIX + "/antipluginlookup help | Shows this Message!\n" + PREFIX + "/antipluginlookup language | Changes the language!\n"
                + PREFIX + "/antipluginlookup reload | Reloads the Config!\n", run("antipluginlookup help"));
    }

    @Test
    void languageIsSavedAndUsed() throws Exception {
        server = new Server();
        assertEquals(PREFIX + "The language was set to english!\n", run("antipluginlookup language English"));
        assertEquals("English", YamlConfiguration.loadConfiguration(CONFIG).getString("Sprache"));
        // The English reload text is expected with a space right after the prefix.
        assertEquals(PREFIX + " The Config was reloaded!\n", run("antipluginlookup reload"));
        assertEquals(PREFIX + "Die Sprache wurde auf Deutsch gesetzt!\n", run("antipluginlookup sprache deutsch"));
        assertEquals("Deutsch", YamlConfiguration.loadConfiguration(CONFIG).getString("Sprache"));
        // Both a missing argument and an unknown language are expected to answer with a usage
        // line, compared here verbatim.
        assertEquals(PREFIX + "Syntax: /antipluginlookup language <Deutsch|English\n" + PREFIX + "/ antipluginlookup + Latein <Deutsch|English>\n",
                run("antipluginlookup language", "antipluginlookup language Latein"));
    }

    @Test
    void commandCompletesSubCommandsAndLanguages() throws Exception {
        server = new Server();
        // Server splits with limit -1, so the trailing space in "/antipluginlookup " gives the
        // argument list [""] and all three sub-commands. "language x" matches no language and is
        // expected to list both.
        assertEquals("[Alex] completions: [help]\n[Alex] completions: [help, language, reload]\n"
                        + "[Alex] completions: [english]\n[Alex] completions: [deutsch, english]\n",
                run("tab Alex /antipluginlookup h", "tab Alex /antipluginlookup ", "tab Alex /antipluginlookup language e",
                        "tab Alex /antipluginlookup language x"));
    }

    @Test
    void unknownLanguageDisablesPlugin() throws Exception {
        config("Sprache", "Klingonisch");
        server = new Server();
        assertTrue(run("antipluginlookup").contains("Fehler beim Laden der Sprache \"Klingonisch\"!\nExistiert sie?"));
        // The first console command reports the bad language, and after that the plug-in is
        // expected to be disabled. Server.command then skips it, so commands get the
        // unknown-command line and the tab packet reaches an empty list.
        assertEquals(UNKNOWN + "[Alex] " + UNKNOWN + "[Alex] completions: []\n", run("antipluginlookup", "chat Alex /pl", "tab Alex /ver"));
    }
}
