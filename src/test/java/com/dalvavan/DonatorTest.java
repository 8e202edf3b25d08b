/*
 * Drives the Donator plug-in end to end through StandInServer. Each test gets a fresh temporary
 * folder and runs one or more server sessions in it, feeding console lines and checking the
 * printed text and the YAML files left under plugins/Donator. Sessions in one test share the
 * folder, so a later run reads what an earlier run saved.
 */
package com.dalvavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class DonatorTest {

	@TempDir
	File dir;

	/**
	 * Starts the stand-in server in dir with the plug-in from target/classes, runs the console
	 * lines and gives what it printed
	 **/
	private String server(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Joining with newlines lets the server read the lines one by one in order, and UTF-8
		// keeps the section-sign colour codes exact when the output is compared.
		StandInServer.run(dir, new File("target/classes"), new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}

	private FileConfiguration file(String name){
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/Donator/" + name));
	}

	@Test
	void enableCreatesTheFilesAndKeepsEditedOnes() throws Exception {
		server();
		assertTrue(new File(dir, "plugins/Donator/data.yml").isFile());
		assertEquals(12, file("messages.yml").getKeys(false).size());
		assertEquals(List.of("vip", "mvp"), new ArrayList<>(file("ranks.yml").getKeys(false)));

		// After the files are trimmed by hand, messages.yml is back to twelve keys but keeps the
		// edited NOT_DONATOR text, while ranks.yml stays exactly as written, so gold is the only
		// rank.
		Files.writeString(dir.toPath().resolve("plugins/Donator/messages.yml"), "NOT_DONATOR: '&cNo rank'\n");
		Path ranks = dir.toPath().resolve("plugins/Donator/ranks.yml");
		Files.writeString(ranks, "gold:\n  OnStart: []\n");
		// bob holds no rank, so his status shows the edited message, with & turned into a section
		// sign.
		String out = server("sudo bob donator", "donator bob vip 4ever", "donator bob gold 4ever");
		assertEquals(12, file("messages.yml").getKeys(false).size());
		assertTrue(out.contains("[bob] §cNo rank\n"));
		assertTrue(out.contains("§cRank vip does not exists!\n§cAvailable ranks are: gold\n"));
		assertTrue(out.contains("§aYou gave donator rank gold to player bob!"));
		assertEquals("gold:\n  OnStart: []\n", Files.readString(ranks));
	}

	@Test
	void grantThenStatus() throws Exception {
		String out = server("donator alice vip 1m", "perm bob donormanager.give", "sudo bob donator carol vip 4ever",
				"sudo alice donator", "sudo carol donator", "sudo dave donator", "sudo dave donator help");
		Calendar until = Calendar.getInstance();
		until.add(Calendar.MONTH, 1);
		String date = new SimpleDateFormat("dd.MM.yyyy").format(until.getTime());

		// The start command of vip runs before the grant message, and say is not a command here,
		// so it prints as an unknown command.
		assertTrue(out.contains("Unknown command: say alice is now a VIP\n§aYou gave donator rank vip to player alice!\n§aHis rank lasts until " + date));
		assertEquals("vip", file("data.yml").getString("alice.Rank"));
		assertEquals(date, file("data.yml").getString("alice.Until"));
		assertTrue(out.contains("[alice] §eYou currently have §ovip§e donator rank activated!"));
		assertTrue(out.contains("[alice] §eYour donator rank runs until §o" + date));
		assertTrue(out.contains("[bob] §aHis rank lasts forever"));
		assertTrue(out.contains("[carol] §eYour donator rank is activated forever!"));
		assertTrue(out.contains("[dave] §cYou are not donator!"));
		assertTrue(out.contains("[dave] §6----- Donator Manager Help -----\n[dave] §e/donator§f"));
	}

	@Test
	void refusedGrantsDispatchAndSaveNothing() throws Exception {
		// 3x and 1.5m fail the time format and gold is not a rank. mvp first needs alice online
		// and then needs her inventory empty. bob's grant, without the give permission, adds no
		// line.
		String out = server("donator alice vip 3x", "donator alice vip 1.5m", "donator alice gold 1m", "donator alice mvp 1m",
				"join alice", "give alice dirt", "donator alice mvp 1m", "join bob", "sudo bob donator alice vip 1m");
		// Comparing the whole output also shows that no rank command was dispatched, because that
		// would add an Unknown command line.
		assertEquals(List.of(
				"§cPlease specify time format (m for months, d for days)! For example 45d or 3m.",
				"§cPlease specify time format (m for months, d for days)! For example 45d or 3m.",
				"§cRank gold does not exists!",
				"§cAvailable ranks are: vip, mvp",
				"§cThis donator rank requires player to be online but player alice is currently not online!",
				"§cThis donator rank requires player to to have an empty inventory but player alice does not have an empty inventory!"),
				out.lines().toList());
		assertFalse(file("data.yml").contains("alice"));
	}

	@Test
	void expiredRankIsRemovedOnJoin() throws Exception {
		// A rank granted for one day is removed on the next session's join, together with its end
		// command, while two days and 4ever stay.
		server("donator alice vip 1d", "donator bob vip 2d", "donator carol vip 4ever");
		String out = server("join alice", "join bob", "join carol");
		assertEquals(List.of("Unknown command: say alice is no longer a VIP"), out.lines().toList());
		assertEquals(Set.of("bob", "carol"), file("data.yml").getKeys(false));
	}
}
