package com.dalvavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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

		Files.writeString(dir.toPath().resolve("plugins/Donator/messages.yml"), "NOT_DONATOR: '&cNo rank'\n");
		Path ranks = dir.toPath().resolve("plugins/Donator/ranks.yml");
		Files.writeString(ranks, "gold:\n  OnStart: []\n");
		String out = server("sudo bob donator", "donator bob vip 4ever", "donator bob gold 4ever");
		assertEquals(12, file("messages.yml").getKeys(false).size());
		assertTrue(out.contains("[bob] §cNo rank\n"));
		assertTrue(out.contains("§cRank vip does not exists!\n§cAvailable ranks are: gold\n"));
		assertTrue(out.contains("§aYou gave donator rank gold to player bob!"));
		assertEquals("gold:\n  OnStart: []\n", Files.readString(ranks));
	}
}
