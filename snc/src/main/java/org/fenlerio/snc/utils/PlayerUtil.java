/*
 * Answers questions about a player's surroundings and movement: whether the blocks under or above
 * him are air, liquid, stairs or slabs, how far he stands above solid ground, and how far a move
 * event went. Most block tests look at the block under a location together with its eight
 * horizontal neighbours. The shared state is two material lists, which the constructor fills, and
 * a list of player names whose movement is marked as cancelled.
 */
package org.fenlerio.snc.utils;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

/*
 * Class holding util methods for players
 */
public class PlayerUtil {
	/**
	 * Both lists start empty and are filled only by the constructor, so isBlockStairOrSlab and
	 * isSlabOrStair8 return false until a PlayerUtil has been created; chests and ender chests are
	 * counted among the slabs.
	 */
	static ArrayList<Material> slabs = new ArrayList<>();
	static ArrayList<Material> stairs = new ArrayList<>();
	/**
	 * Names of players whose moves are marked as cancelled; cancleMove checks membership first, so
	 * a name is added at most once through it.
	 */
	public static ArrayList<String> cancleMove = new ArrayList<>();
	public PlayerUtil() {
		slabs.add(Material.CHEST);
		slabs.add(Material.ENDER_CHEST);
		stairs.add(Material.ACACIA_STAIRS);
		stairs.add(Material.BIRCH_WOOD_STAIRS);
		stairs.add(Material.BRICK_STAIRS);
		stairs.add(Material.COBBLESTONE_STAIRS);
		stairs.add(Material.DARK_OAK_STAIRS);
		stairs.add(Material.JUNGLE_WOOD_STAIRS);
		stairs.add(Material.NETHER_BRICK_STAIRS);
		stairs.add(Material.QUARTZ_STAIRS);
		stairs.add(Material.RED_SANDSTONE_STAIRS);
		stairs.add(Material.SANDSTONE_STAIRS);
		stairs.add(Material.SMOOTH_STAIRS);
		stairs.add(Material.SPRUCE_WOOD_STAIRS);
		stairs.add(Material.WOOD_STAIRS);
		slabs.add(Material.STEP);
	}
	
	public static void cancleMove(Player p) {
		if(!isCancleMove(p))cancleMove.add(p.getName());
	}
	
	public static void uncancleMove(Player p) {
		if(isCancleMove(p))cancleMove.remove(p.getName());
	}
	
	public static boolean isCancleMove(Player p) {
		return cancleMove.contains(p.getName());
	}
	
	public static double getMotionSpeed(PlayerMoveEvent e){
			Vector to = e.getTo().toVector();
			Vector from = e.getFrom().toVector();
			// Straight-line distance between the two positions divided by 0.2, so a move of 0.5
			// blocks gives 2.5.
			return to.distance(from) / 0.2;
	}
	
	public static float getFalldistance(Player p) {
		// For row j the block at j-1 below the player's x and z is tested. A player at y=70 on
		// solid ground at 69 gets 0, and one whose nearest solid block is at 64 gets 5; if nothing
		// solid is found down to y=0, the result is 0.
		for(int j = p.getLocation().getBlockY();  j>0; j--) {
			if(!p.getWorld().getBlockAt(new Location(p.getWorld(),p.getLocation().getX(),j,p.getLocation().getZ())).getRelative(BlockFace.DOWN).getType().isSolid()) continue;
			return p.getLocation().getBlockY() - j;
		}
		return 0;
	}
	
	public static boolean isLiquid8(Location l) {
		 Block b = l.getBlock().getRelative(BlockFace.DOWN);
		 
		 // True if the block under the location or any of its eight horizontal neighbours is
		 // liquid.
		 if(b.isLiquid()
				 || b.getRelative(BlockFace.WEST).isLiquid()
				 || b.getRelative(BlockFace.NORTH).isLiquid()
				 || b.getRelative(BlockFace.EAST).isLiquid()
				 || b.getRelative(BlockFace.SOUTH).isLiquid()
				 || b.isLiquid()
				 || b.getRelative(BlockFace.NORTH_WEST).isLiquid()
				 || b.getRelative(BlockFace.NORTH_EAST).isLiquid()
				 || b.getRelative(BlockFace.SOUTH_WEST).isLiquid()
				 || b.getRelative(BlockFace.SOUTH_EAST).isLiquid()) return true;
		 return false;
	}
	
	public static boolean isSlabOrStair8(Location p) {
		// Each face is tested both at the block under the location and at the location's own
		// block, so a slab the player stands in also counts.
		if(isBlockStairOrSlab(p, BlockFace.SELF)
				|| isBlockStairOrSlab(p, BlockFace.EAST)
				|| isBlockStairOrSlab(p, BlockFace.WEST)
				|| isBlockStairOrSlab(p, BlockFace.NORTH)
				|| isBlockStairOrSlab(p, BlockFace.SOUTH)
				|| isBlockStairOrSlab(p, BlockFace.SOUTH_EAST)
				|| isBlockStairOrSlab(p, BlockFace.NORTH_EAST)
				|| isBlockStairOrSlab(p, BlockFace.NORTH_WEST)
				|| isBlockStairOrSlab(p, BlockFace.SOUTH_WEST)) return true;
		
		return false;
	}
	
	public static boolean isAir4(Player player) {
		Block b = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
		// Unlike isAir8, this checks only the four side neighbours and uses the player's own
		// location.
		if(b.getType().equals(Material.AIR)
				&& b.getRelative(BlockFace.WEST).getType().equals(Material.AIR)
				&& b.getRelative(BlockFace.NORTH).getType().equals(Material.AIR)
				&& b.getRelative(BlockFace.EAST).getType().equals(Material.AIR)
				&& b.getRelative(BlockFace.SOUTH).getType().equals(Material.AIR)) {
			return true;
		} 
		
		return false;
	}
	
	public static boolean isAir8(Location p) {
		if(isBlockAir(p, BlockFace.SELF)
				&& isBlockAir(p, BlockFace.EAST)
				&& isBlockAir(p, BlockFace.WEST)
				&& isBlockAir(p, BlockFace.NORTH)
				&& isBlockAir(p, BlockFace.SOUTH)
				&& isBlockAir(p, BlockFace.SOUTH_EAST)
				&& isBlockAir(p, BlockFace.NORTH_EAST)
				&& isBlockAir(p, BlockFace.NORTH_WEST)
				&& isBlockAir(p, BlockFace.SOUTH_WEST)) return true;
		
		return false;
	}
	
	public static boolean isAir8toDouble(Location p,double add) {
		// Shifts the point itself by add in x and z instead of stepping whole blocks. With add
		// 0.3, a player at x=10.8 has x=11.1 tested, which lies in the next block, while at x=10.5
		// every point stays in block 10; each test uses the block under the shifted point.
		if( isBlockAir(p.clone().add(0, 0, add))
				&& isBlockAir(p.clone().add(0, 0, -add))
				&& isBlockAir(p.clone().add(add, 0, 0))
				&& isBlockAir(p.clone().add(-add, 0, 0))
				&& isBlockAir(p.clone().add(add, 0, add))
				&& isBlockAir(p.clone().add(-add, 0, add))
				&& isBlockAir(p.clone().add(add, 0, -add))
				&& isBlockAir(p.clone().add(-add, 0, -add))
				&& isBlockAir(p.clone().add(0,0, 0))) return true;
		
		return false;
	}
	
	public static boolean isBlockAir(Location to,BlockFace face) {
		// With SELF this tests the block directly below the location; only Material.AIR counts as
		// air.
		return  to.getBlock().getRelative(BlockFace.DOWN).getRelative(face).getType().equals(Material.AIR);
	}
	
	public static boolean isBlockStairOrSlab(Location to,BlockFace face) {
		Block b = to.getBlock().getRelative(BlockFace.DOWN).getRelative(face);
		Block b1 = to.getBlock().getRelative(BlockFace.SELF).getRelative(face);
		return  stairs.contains(b.getType())||stairs.contains(b1.getType()) || slabs.contains(b.getType()) || slabs.contains(b1.getType());
	}
	
	public static boolean isBlockAir(Location to) {
		return  to.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR);
	}
	
	/**
	 * True if the block just above the head, or any of its eight neighbours at that height, is
	 * neither air nor liquid.
	 */
	public static boolean isBlocksOverPlayer(Player p) {
		if 
		(isBlockOverPlayer(p, BlockFace.SELF)
		||isBlockOverPlayer(p, BlockFace.EAST)
		||isBlockOverPlayer(p, BlockFace.WEST)
		||isBlockOverPlayer(p, BlockFace.NORTH)
		||isBlockOverPlayer(p, BlockFace.SOUTH)
		||isBlockOverPlayer(p, BlockFace.SOUTH_EAST)
		||isBlockOverPlayer(p, BlockFace.NORTH_EAST)
		||isBlockOverPlayer(p, BlockFace.NORTH_WEST)
		||isBlockOverPlayer(p, BlockFace.SOUTH_WEST)
		) return true;
		return false;
	}
	
	public static boolean isBlockOverPlayer(Player p, BlockFace face) {
		// Going up twice from the foot block reaches the block just above a standing player's
		// head; liquid and air count as open.
		Block block = p.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(face);
		if(!block.isLiquid()) {
			if(!block.getType().equals(Material.AIR)) {
				return true;
			} 
		}
		return false;
	}
	
	
	public static void flag(Player p,PlayerMoveEvent e) {
		e.getFrom();
		getFalldistance(p);
		
	}
}
