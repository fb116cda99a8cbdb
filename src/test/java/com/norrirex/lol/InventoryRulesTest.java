package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InventoryRulesTest {
    static BigDecimal price(String... lines) {
        return AuctionPrice.read(List.of(lines));
    }

    @Test
    void auctionPriceReadsOneDeclaredPrice() {
        assertEquals(new BigDecimal("1000"), price("Seller: Bob", "§6Price: §e1,000"));
        assertEquals(new BigDecimal("1500"), price("Buy it now for 1.5k coins"));
        assertEquals(new BigDecimal("300"), price("$300 • Seller: Bob", "Total: $300"));
        assertNull(price("Seller: Bob", "Expires in 3h"));
    }

    @Test
    void auctionPriceRefusesChargesConflictsAndUnlabelledQuotes() {
        assertNull(price("Price: 1,000", "Buyer fee: 50"));
        assertNull(price("Price: 1,000", "Price: 2,000"));
        assertNull(price("Price: 0"));
        assertNull(price("Price: 1,0000"));
        assertNull(price("Worth 500 coins"));
        assertTrue(AuctionPrice.agreesWhenShown(List.of("Click to buy"), BigDecimal.TEN));
        assertFalse(AuctionPrice.agreesWhenShown(List.of("Price: 9"), BigDecimal.TEN));
        assertFalse(AuctionPrice.agreesWhenShown(List.of("Price: ten"), BigDecimal.TEN));
    }

    // Packs values tightly, lowest bits first, as a .litematic stores them.
    static long[] pack(int bits, int... values) {
        long[] words = new long[(values.length * bits + 63) / 64];
        for (int i = 0; i < values.length; i++) {
            long start = (long) i * bits;
            int word = (int) (start >>> 6), shift = (int) (start & 63);
            words[word] |= (long) values[i] << shift;
            if (shift + bits > 64) words[word + 1] |= (long) values[i] >>> (64 - shift);
        }
        return words;
    }

    @Test
    void schematicRegionDecodesValuesSpanningTwoWords() {
        int[] values = new int[22];
        for (int i = 0; i < values.length; i++) values[i] = (i * 5) % 8;
        // 3 bits per cell: cell 21 takes bit 63 of word 0 and bits 0-1 of word 1.
        var region = new SchematicRegion(0, 0, 0, 11, 2, 1, 8, pack(3, values));
        assertEquals(values[21], region.indexAt(10, 1, 0));
        assertEquals(values[13], region.indexAt(2, 1, 0));
        assertEquals(values[0], region.indexAt(0, 0, 0));
    }

    @Test
    void schematicRegionWithNegativeSizeExtendsBackwardsAndKeepsItsBounds() {
        var region = new SchematicRegion(5, 10, 0, -2, 1, -3, 4, pack(2, 0, 1, 2, 3, 0, 1));
        assertEquals(0, region.indexAt(4, 10, -2));
        assertEquals(3, region.indexAt(5, 10, -1));
        assertEquals(-1, region.indexAt(6, 10, 0));
        assertEquals(-1, region.indexAt(5, 10, 1));
        assertEquals(-1, region.indexAt(4, 9, 0));
        assertTrue(region.intersects(7, 10, 0, 2));
        assertFalse(region.intersects(8, 10, 0, 2));
        var layer = new SchematicRegion.Layer<>(region, List.of("a", "b", "c", "d"));
        var other = new SchematicRegion(5, 10, 0, 1, 1, 1, 2, pack(2, 1));
        assertEquals("b", SchematicRegion.valueAt(List.of(layer, new SchematicRegion.Layer<>(other, List.of("x", "b"))), 5, 10, 0).value());
        assertTrue(SchematicRegion.valueAt(List.of(layer, new SchematicRegion.Layer<>(other, List.of("x", "y"))), 5, 10, 0).conflict());
    }

    @Test
    void schematicRegionRefusesBrokenData() {
        String m = assertThrows(IllegalArgumentException.class, () -> new SchematicRegion(0, 0, 0, 2, 1, 1, 2, new long[2])).getMessage();
        assertEquals("Invalid BlockStates length", m);
        m = assertThrows(IllegalArgumentException.class, () -> new SchematicRegion(0, 0, 0, 2, 1, 1, 3, pack(2, 0, 3))).getMessage();
        assertEquals("BlockStates refers to a missing palette entry", m);
        m = assertThrows(IllegalArgumentException.class, () -> new SchematicRegion(0, 0, 0, 0, 1, 1, 2, new long[0])).getMessage();
        assertEquals("Invalid region dimensions", m);
        m = assertThrows(IllegalArgumentException.class, () -> new SchematicRegion(0, 0, 0, 2000, 2000, 3, 2, new long[0])).getMessage();
        assertEquals("Region is too large", m);
    }

    @Test
    void schematicReadAcceptsOnlyAPlainNameOfASmallFileInTheFolder(@TempDir Path dir) throws IOException {
        for (String name : new String[] {"../wall", "sub/wall", "sub\\wall", "..", " "}) {
            assertEquals("Enter a file name only", assertThrows(IOException.class, () -> SchematicBuilder.read(dir, name)).getMessage());
        }
        assertEquals("File not found in config/kingerlol/schematics",
                assertThrows(IOException.class, () -> SchematicBuilder.read(dir, "missing")).getMessage());
        Files.createDirectories(dir.resolve("folder.litematic"));
        assertThrows(IOException.class, () -> SchematicBuilder.read(dir, "folder"));
        try (var file = new RandomAccessFile(dir.resolve("big.litematic").toFile(), "rw")) {
            file.setLength((32L << 20) + 1);
        }
        assertEquals("Compressed file exceeds 32 MiB",
                assertThrows(IOException.class, () -> SchematicBuilder.read(dir, "big.litematic")).getMessage());
    }

    @Test
    void tickClaimGrantsOneClaimPerPlayerAndAge() {
        var claim = new InventoryTools.TickClaim();
        Object a = new Object(), b = new Object();
        assertTrue(claim.claim(a, 5));
        assertFalse(claim.claim(a, 5));
        assertTrue(claim.claim(a, 6));
        assertTrue(claim.claim(b, 6));
        assertTrue(claim.claim(a, 6));
    }

    @Test
    void twoClickingJobsShareOneInventoryClickPerTick() {
        Game.reset();
        Game.run("/give minecraft:dirt 512", "/give minecraft:glass_bottle", "/give minecraft:cobblestone 9");
        Game.module("Inv Cleaner").stringSettings.getFirst().value = "minecraft:cobblestone";
        try {
            Game.on("Refill");
            Game.on("Inv Cleaner");
            // Refill comes first in the module list, so it takes the tick both want.
            String first = Game.run("/give minecraft:golden_apple", "press key.inventory", "tick");
            String second = Game.run("tick");
            assertTrue(first.contains("action=field_7791") && !first.contains("action=field_7795"), first);
            assertTrue(second.contains("[drop] 9 minecraft:cobblestone"), second);
        } finally {
            Game.module("Inv Cleaner").stringSettings.getFirst().value = "";
        }
    }
}
