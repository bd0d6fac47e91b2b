/*
 * Runs the farm screen: it builds a widened map for one farm from the received slots and
 * villagers, lays plots of twelve cells onto it, and on each tick points a cursor at the plot cell
 * in front of the player and offers a plot, animal or villager command. Choosing a command opens
 * popup or list menus whose actions send requests through PacketSender. A started action
 * (setAction) walks the player to a target cell, animates for about twenty ticks, and then
 * resetAction applies local tile changes for actions that use no item. Static vectors (slots,
 * inventory, animals, stock, extraStock, villagers, occupied) are shared between these menu paths
 * and the reply handlers such as addToStock, collectFromVillager, onStockSold and onVillagerSold.
 * enter sets slots, plots and cursor and must run before tick, paint or the menu handlers, and
 * loadSprites must run before layoutPlots reads buyLandImage.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single screen instance from getInstance; most state is static so the reply handlers can reach it
 * without a reference.
 */
public final class FarmCanvas extends MapScreen {
	/**
	 * Created lazily by getInstance.
	 */
	private static FarmCanvas instance;
	/**
	 * Farm being shown; compared with the player's id to tell own farm from a visit, and passed
	 * with every request.
	 */
	public static int farmId;
	private String farmName;
	/**
	 * One FarmSlot per bought plot cell, indexed as plot * cellsPerPlot + cell, the same numbering
	 * findPlotIndex returns.
	 */
	public static Vector slots;
	/**
	 * Replaced wholesale by loadInventory; addToInventory merges ids of 111 and above into animals
	 * and ids below 50 into inventory.
	 */
	private static Vector inventory = new Vector(), animals = new Vector(),
			extraStock = new Vector();
	/**
	 * Harvested goods listed for sale by buildSellList; addToStock and collectFromVillager merge
	 * into it by id.
	 */
	public static Vector stock;
	/**
	 * One Point per villager type with a product, filled by placeMarkers; the Point's id holds the
	 * villager type id.
	 */
	public static Vector penSpots, pastureSpots;
	public static Vector villagers = new Vector();
	// animals currently out in the field: [0] for pen type 1, [1] for type 4
	public static Vector[] occupied = new Vector[2];
	/**
	 * Loaded by loadSprites and cleared by releaseResources.
	 */
	public static Image[] tileImages;
	public static Image buyLandImage, coinImage;
	/**
	 * cutSheet doubles as the loaded flag of loadSprites; iBSheet and coinImage are loaded once in
	 * the constructor instead.
	 */
	public static SpriteSheet vpSheet, waterSheet, machineSheet, treeSheet,
			cutSheet, iBSheet;
	/**
	 * Top-left cell of each plot; every plot is cellsPerPlot cells laid out plotColumns wide, so
	 * two rows of six. enter allocates four entries.
	 */
	public Point[] plots;
	/**
	 * Queued PlotVisit and VillagerVisit objects, performed by reset and dropped by resetAll.
	 */
	private Vector pendingActions;
	/**
	 * Set by enter from the layout columns; baseX bounds the random column of the decoration
	 * placed on entry.
	 */
	public static int baseY, baseX;
	/**
	 * Codes as the code uses them: [0] ends layoutPlots, [1] cleared soil, [2] empty plot, [3] dry
	 * planted plot, [4] planted or watered plot.
	 */
	private byte[] tileCodes = new byte[] { 33, 34, 35, 36, 37 };
	/**
	 * cursor is the grid cell in front of the player, or (-1, -1) when no plot cell is there.
	 */
	public static Point cursor = null, nameLabelPos, farmEnd;

	public static Point farmStart;

	/**
	 * action is -1 when idle and otherwise picks a row of animFrames, so it must stay within 0 to
	 * 4.
	 */
	public static byte action = -1, animFrame;
	private Point targetPlot;
	/**
	 * Cycles 0 to 9 and indexes a row of animFrames.
	 */
	private int animTick;
	/**
	 * pendingItem is -1 when the running action uses no item; resetAction relies on this to decide
	 * on local changes.
	 */
	private static int cellsPerPlot = 12, plotColumns = 6, pendingItem = -1;
	/**
	 * Counts ticks of the running action; past 20 the action is ended by resetAction.
	 */
	private int actionTimer;
	/**
	 * Time of the last full farm request; tick requests again once more than 300 seconds have
	 * passed.
	 */
	private long lastRefreshTime;
	/**
	 * Counts ticks between villager need bubbles.
	 */
	private static int npcTimer = 0;
	/**
	 * Each row plays two frames for five ticks each over the ten values of animTick.
	 */
	private final static byte[][] animFrames = new byte[][] {
			{ 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 },
			{ 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 }, { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 },
			{ 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 } };
	/**
	 * Built by initCommands; tick swaps contextCommand among these depending on what is in front
	 * of the player.
	 */
	private static Command plotCommand, menuCommand, villagerCommand, animalCommand;
	/**
	 * Popup list shown by onMenuAction case 1: the Hud view command and the barn command (20,
	 * handled in onCommand).
	 */
	public Vector menuItems = new Vector();
	/**
	 * Cleared and un-highlighted when an action starts acting on its target.
	 */
	Villager hoveredNpc;
	/**
	 * -1 until a pending action first finds the player standing still; afterwards a time in tenths
	 * of a second for the work animation toggle.
	 */
	private long lastTickTime = -1;
	/**
	 * True while a touch tap on a plot cell has the player walking there; update clears it on
	 * arrival.
	 */
	private boolean dragging;

	/**
	 * Lazily builds the single instance; the constructor loads the coin image and the iB sheet.
	 */
	public static FarmCanvas getInstance() {
		if (instance == null) {
			instance = new FarmCanvas();
		}
		return instance;
	}

	/**
	 * Delegates to MapScreen.show.
	 */
	public final void show() {
		super.show();
	}

	/**
	 * Loads the farm pack sprites once; later calls return at once while cutSheet is set. Frame
	 * sizes are scaled, so with Screen.scale 2 a cut frame is 48 by 48 pixels.
	 */
	public static void loadSprites() {
		if (cutSheet != null) {
			return;
		}
		ImageLoader.open(Text.farmPack);
		buyLandImage = ImageLoader.get("buyLand");
		cutSheet = SpriteSheet.load("cut", 24 * Screen.scale, 24 * Screen.scale);
		vpSheet = SpriteSheet.load("vp", 16 * Screen.scale, 16 * Screen.scale);
		tileImages = new Image[2];
		tileImages[0] = ImageLoader.get("w");
		tileImages[1] = ImageLoader.get("g");
		waterSheet = SpriteSheet.load("wg", 13 * Screen.scale, 9 * Screen.scale);
		machineSheet = SpriteSheet.load("m", 27 * Screen.scale, 17 * Screen.scale);
		treeSheet = SpriteSheet.load("tc", 13 * Screen.scale, 13 * Screen.scale);
		ImageLoader.close();
	}

	/**
	 * menuCommand is the default command, which update runs on key 5 when no context command is
	 * offered.
	 */
	public final void initCommands() {
		plotCommand = new Command(Text.select, 0);
		menuCommand = new Command(Text.menu, 1);
		villagerCommand = new Command(null, 2);
		animalCommand = new Command(null, 3);
		this.defaultCommand = menuCommand;
	}

	/**
	 * occupied must be allocated here because spawnFlyingItems and showVillagerMenu index both
	 * lists without checks.
	 */
	public FarmCanvas() {
		occupied[0] = new Vector();
		occupied[1] = new Vector();
		initCommands();
		ImageLoader.open(Text.farmPack);
		coinImage = ImageLoader.get("coin");
		iBSheet = SpriteSheet.load("iB", 9 * Screen.scale, 13 * Screen.scale);
		ImageLoader.close();
		menuItems.addElement(Hud.getInstance().viewCommand);
		menuItems.addElement(new Command(Text.barn, 20));
	}

	/**
	 * Lists owned animals of kind 5 in category 4 or 101 as entries that act on the owned
	 * StockItem.
	 */
	private void showAnimalMenu() {
		StockItem entry;
		ShopItem item;
		Vector entries = new Vector();
		for (int i = 0; i < animals.size(); i++) {
			entry = (StockItem) animals.elementAt(i);
			item = findItem(entry.id);
			if (item.kind == 5
					&& (item.category == 4 || item.category == 101))
				entries.addElement(new AnimalEntry(item.name, new AnimalEntryAction(this, entry), item));
		}
		// Popup cell size is the scaled tile, enlarged by a third on touch screens; a 24 pixel
		// cell becomes 32.
		int c = GameMap.tileSize * Screen.scale;
		if (Nothing.main.Engine.touch)
			c = c + c / 3;
		Nothing.main.Engine.popup.show(entries, Nothing.main.Engine.popupAnchor, c, c);
	}

	/**
	 * Lists each seed with its count; entries carry the inventory index i rather than the item,
	 * which handleSeedMenu later reads back.
	 */
	private void showInventoryMenu() {
		if (inventory.size() == 0) {
			Nothing.main.Engine.toast(Text.inventoryEmpty);
			return;
		}
		StockItem entry;
		Vector entries = new Vector();
		for (int i = 0; i < inventory.size(); i++) {
			entry = (StockItem) inventory.elementAt(i);
			entries.addElement(new SeedEntry(entry.name + "(" + entry.count + ")", new SeedEntryAction(this,
					i), entry));
		}
		int c = GameMap.tileSize * Screen.scale;
		if (Nothing.main.Engine.touch)
			c = c + c / 3;
		Nothing.main.Engine.popup.show(entries, Nothing.main.Engine.popupAnchor, c, c);
	}

	/**
	 * Offers two choices with codes 51 and 52, which onMenuAction answers with sendChoice 1 or 2
	 * and a farm refresh, plus cancel.
	 */
	public static void showPrompt(String text) {
		Vector entries = new Vector();
		entries.addElement(new Command(Text.firstChoice, 51));
		entries.addElement(new Command(Text.secondChoice, 52));
		entries.addElement(Nothing.main.Engine.cancelCommand);
		Nothing.main.Engine.showDialog(text, entries);
	}

	/**
	 * Clearing is offered on the own farm, or on any farm when the plot is empty or withered
	 * (stage 6 or more). Tools of category 0 are listed only for a growing plant, that is a seed
	 * set and stage below 6.
	 */
	private void showPlotMenu(FarmSlot slot) {
		Vector entries = new Vector();
		MenuTitle plantMenu = new MenuTitle(Text.plant);
		if (farmId == GameMidlet.player.id || slot.seedId == -1 || slot.stage >= 6) {
			entries.addElement(new TextEntry(Text.clearPlot, new ClearPlotAction(this, slot)));
		}
		entries.addElement(plantMenu);
		if (slot.seedId != -1 && slot.stage < 6) {
			ShopItem item;
			for (int i = 0; i < animals.size(); i++) {
				StockItem entry = (StockItem) animals.elementAt(i);
				item = findItem(entry.id);
				if (item.category == 0) {
					String t = item.name + "(" + entry.count + ")";
					entries.addElement(new ToolEntry(t, new ToolAction(this, entry), item));
				}
			}
		}
		int c = GameMap.tileSize * Screen.scale;
		if (Nothing.main.Engine.touch)
			c = c + c / 3;
		Nothing.main.Engine.popup.show(entries, Nothing.main.Engine.popupAnchor, c, c);
	}

	/**
	 * Case 1 restarts action 1 with the current pendingItem; case 2 collects from the selected
	 * villager and closes the dialog; case 20 opens the barn screen.
	 */
	public final void onCommand(int cmd) {
		switch (cmd) {
		case 1:
			setAction((byte) 1, pendingItem);
			break;
		case 2:
			if (GameMap.selectedNpc != null) {
				Nothing.main.Engine.closeDialog();
				PacketSender.getInstance().collectFromNpc(farmId, GameMap.selectedNpc.id);
				return;
			}
			break;
		case 20:
			Nothing.main.Engine.showBusy();
			BarnScreen.getInstance().open(8);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a sell popup for the selected villager's type. The first loop lists animals of that
	 * category, showing only those not out in the field: with 5 owned in category 4 and 2 in
	 * occupied[1], it shows 3. The second loop lists non-animal items of the same category, every
	 * category 101 item, and category 100 items unless the villager's category is 4; category 0
	 * tools are left out.
	 */
	private void showVillagerMenu() {
		Vector entries = new Vector();
		Villager npc = findVillager(GameMap.selectedNpc.id);
		VillagerType type = Catalog.villagerType(npc.typeId);
		ShopItem item;
		int size;
		entries.addElement(new MenuTitle(Text.sell));
		for (int i = 0; i < animals.size(); i++) {
			StockItem entry = (StockItem) animals.elementAt(i);
			item = findItem(entry.id);
			if (item.category == type.category && item.kind == 5) {
				if (type.category == 4 || type.category == 1) {
					size = entry.count;
					if (type.category == 4)
						size = size - occupied[1].size();
					else if (type.category == 1)
						size = size - occupied[0].size();
					String t = item.name + "(" + size + ")";
					entries.addElement(new VillagerAnimalEntry(t, new VillagerAnimalAction(this, entry,
							type), item));
				}
			}
		}
		for (int i = 0; i < animals.size(); i++) {
			StockItem entry = (StockItem) animals.elementAt(i);
			item = findItem(entry.id);
			if (item.kind != 5 && item.category != 0) {
				if (item.category == type.category
						|| item.category == 101
						|| (item.category == 100 && type.category != 4)) {
					String t = item.name + "(" + entry.count + ")";
					entries.addElement(new VillagerItemEntry(t, new VillagerItemAction(this, item, entry), item));
				}
			}
		}
		int c = GameMap.tileSize * Screen.scale;
		if (Nothing.main.Engine.touch)
			c = c + c / 3;
		Nothing.main.Engine.popup.show(entries, Nothing.main.Engine.popupAnchor, c, c);
	}

	/**
	 * Releases up to three free animals as flying items, free meaning count minus the ones already
	 * in occupied[type]; with count 5 and 4 out, one flyer is made. Horizontal speed points the
	 * way the player faces.
	 */
	protected static void spawnFlyingItems(StockItem entry, int type) {
		int v = GameMidlet.player.facing == 0 ? 1 : -1;
		int size = occupied[type].size();
		if (entry.count - size <= 0) {
			Nothing.main.Engine.toast(Text.allBusy);
			return;
		}
		for (int i = 0; i < 3 && i < entry.count - size; i++) {
			FlyingItem flyer = new FlyingItem(GameMidlet.player.x, GameMidlet.player.y - 40);
			ShopItem item = findItem(entry.id);
			flyer.itemId = entry.id;
			flyer.frameCount = 2;
			flyer.frameDelay = 2;
			flyer.velocityY = -(4 + Util.random(3));
			flyer.velocityX = v * (2 + Util.random(3));
			flyer.groundY = GameMidlet.player.y - 20 + Util.random(4) * 5;
			// Category 4 animals released while the player stands above tile 14 land at a random
			// height of 50 to 99 and drift less sideways.
			if (item.category == 4) {
				int tile = GameMap.indexAt(GameMidlet.player.x,
						GameMidlet.player.y + 23);
				if (GameMap.tiles[tile] == 14) {
					flyer.groundY = 50 + Util.random(50);
					flyer.velocityX = v * Util.random(3);
				}
			}
			flyer.motion = new FlyingMotion(flyer);
			// Recording the flyer in occupied is what lowers the free count for the next call and
			// for showVillagerMenu.
			occupied[type].addElement(flyer);
			GameMap.flyers.addElement(flyer);
		}
	}

	/**
	 * Sends the item use at once and only starts the animation locally; pendingItem is set to the
	 * item id so resetAction leaves the slot to the server reply. Item kind 7 plays as action 3.
	 */
	protected final void plantSelected(StockItem entry) {
		int index = findPlotIndex(cursor.x, cursor.y);
		if (index >= slots.size() || animals.size() == 0) {
			return;
		}
		ShopItem item = findItem(entry.id);
		byte ac = item.kind;
		if (ac == 7)
			ac = 3;
		setAction(ac, item.id);
		PacketSender.getInstance().useItem(farmId, index, item.id);
	}

	/**
	 * Floats the change between two values, with a plus sign for gains: 40 to 55 shows "+15", 55
	 * to 40 shows "-15". It appears above the slot's cell, or 30 pixels above the villager when
	 * slot is null.
	 */
	public static void showFloatingNumber(int val, int newval, FarmSlot slot,
			Villager npc) {
		if (val == newval) {
			return;
		}
		int x = 0, y = 0;
		String plus = "";
		if (newval - val > 0) {
			plus += "+";
		}
		if (slot != null) {
			x = slot.column * GameMap.tileSize + GameMap.tileSize / 2;
			y = slot.row * GameMap.tileSize - GameMap.tileSize / 2;
		} else {
			x = npc.x;
			y = npc.y - 30;
		}

		Nothing.main.Engine.floatText(plus + (newval - val), x, y, 0, -1);
	}

	/**
	 * Linear search of every cell of every plot. Cell v of a plot sits at column v % 6 and row v /
	 * 6 from the plot origin; with plot 1 at (10, 4), cell (12, 5) is v 8 and returns 12 + 8 = 20.
	 * Returns -1 outside all plots; an index equal to slots.size() is the buy-land cell.
	 */
	private int findPlotIndex(int x, int y) {
		int i, v;
		for (i = 0; i < plots.length; i++) {
			for (v = 0; v < cellsPerPlot; v++) {
				int px = plots[i].x + v % plotColumns, py = plots[i].y + v
						/ plotColumns;
				if (x == px && y == py) {
					return i * cellsPerPlot + v;
				}
			}
		}
		return -1;
	}

	/**
	 * Stops any walk or follow and sends the player toward the target cell, or for action 4 toward
	 * the cell of the selected villager. The target x is the cell's left edge, one tile further
	 * right when facing left, so the player stands beside the cell rather than on it.
	 */
	private void setAction(byte type, int id) {
		pendingItem = id;
		action = type;

		GameMidlet.player.walkState = -1;
		GameMidlet.player.pathStep = -1;
		GameMidlet.player.followId = -1;
		if (action == 4) {
			targetPlot = new Point(GameMap.selectedNpc.x / GameMap.tileSize,
					GameMap.selectedNpc.y / GameMap.tileSize);
		} else {
			targetPlot = new Point(cursor.x, cursor.y);
		}

		GameMidlet.player.targetY = targetPlot.y * GameMap.tileSize + GameMap.tileSize / 2;
		GameMidlet.player.targetX = targetPlot.x * GameMap.tileSize;
		if (GameMidlet.player.facing == Actor.LEFT) {
			GameMidlet.player.targetX += GameMap.tileSize;
		}
	}

	/**
	 * For every plot cell it resets the tile; cells with a slot get their grid and pixel position,
	 * their tile from updatePlot and a place in GameMap.objects. The first cell past the last slot
	 * gets the buy-land object (-3), and unbought cells get tile 4 until a cell holding
	 * tileCodes[0] ends the layout.
	 */
	private void layoutPlots() {
		int i, v;
		for (i = 0; i < plots.length; i++) {
			for (v = 0; v < cellsPerPlot; v++) {
				int px = plots[i].x + v % plotColumns, py = plots[i].y + v
						/ plotColumns;
				GameMap.resetTile(px, py);
				if (i * cellsPerPlot + v < slots.size()) {
					FarmSlot slot = (FarmSlot) slots.elementAt(i * cellsPerPlot + v);
					slot.column = px;
					slot.row = py;
					slot.x = px * GameMap.tileSize + GameMap.tileSize / 2;
					slot.y = py * GameMap.tileSize + 18;

					updatePlot(i * cellsPerPlot + v);
					GameMap.objects.addElement(slot);
				} else {
					// buy land button
					if (i * cellsPerPlot + v == slots.size()) {
						GameMap.objects.addElement(new MapObject(-3,
								px * GameMap.tileSize + 20, py * GameMap.tileSize + 20, buyLandImage
										.getWidth()));
					}
					// edge of the bounds
					if (GameMap.tiles[py * GameMap.width + px] == tileCodes[0]) {
						GameMap.sortObjects(GameMap.objects);
						return;
					}
					GameMap.tiles[py * GameMap.width + px] = 4;
				}
			}
		}
		GameMap.sortObjects(GameMap.objects);
	}

	/**
	 * Advances the action animation, refreshes the farm every 300 seconds, updates which command
	 * is offered for what is in front of the player, starts and animates work on the target, and
	 * now and then shows a villager's needs.
	 */
	public final void tick() {
		animTick++;
		if (animTick >= 10) {
			animTick = 0;
		}
		// The action ends after 21 ticks by way of resetAction, whether or not the player reached
		// the target.
		if (action != -1) {
			animFrame = animFrames[action][animTick];
			actionTimer++;
			if (actionTimer > 20) {
				actionTimer = 0;
				resetAction();
			}
		}

		if (GameMap.mode == 24 || GameMap.mode == 53) {
			if ((System.currentTimeMillis() - lastRefreshTime) / 1000 > 300) {
				lastRefreshTime = System.currentTimeMillis();
				PacketSender.getInstance().requestFarm(farmId);
			}
		}
		Nothing.main.Engine.world.animate();

		// The cell checked is 23 pixels ahead of the player in the facing direction.
		if (GameMap.mode != 25) {
			int tx, ty;
			if (GameMidlet.player.facing == Actor.LEFT) {
				tx = GameMidlet.player.x - 23;
			} else {
				tx = GameMidlet.player.x + 23;
			}
			tx = tx / GameMap.tileSize;
			ty = GameMidlet.player.y / GameMap.tileSize;
			byte tile = GameMap.markers[ty * GameMap.width + tx];
			int plotIndex = findPlotIndex(tx, ty);
			// Marker 51 marks plot cells; the bound includes the buy-land cell at index
			// slots.size(). The plot command is withheld while action 0 or 1 runs.
			if (tile == 51 && plotIndex <= slots.size()) {
				cursor.x = tx;
				cursor.y = ty;

				if (action != 0 && action != 1)
					this.contextCommand = plotCommand;
				else
					this.contextCommand = null;
			} else {
				// Away from a plot, plot and animal commands are dropped and the cursor is hidden.
				if (this.contextCommand == plotCommand
						|| this.contextCommand == animalCommand) {
					this.contextCommand = null;
				}

				cursor.x = -1;
				cursor.y = -1;
				boolean offerAnimals = false;
				if (GameMap.selectedNpc == null) {
					int frontTile = GameMap.indexAt(GameMidlet.player.x + 12,
							GameMidlet.player.y);
					int footTile = GameMap.indexAt(GameMidlet.player.x,
							GameMidlet.player.y + 12);
					// Precedence groups this as (tile 100 ahead while facing right) or (tile 14
					// underfoot); either offers the animal command.
					if (GameMap.tiles[frontTile] == 100
							&& GameMidlet.player.facing == 0 || GameMap.tiles[footTile] == 14) {
						offerAnimals = true;
					}
					if (offerAnimals) {
						this.contextCommand = animalCommand;
					} else {
						this.contextCommand = null;
					}
				}
				// A selected villager gets the villager command only when nothing else is offered;
				// the npc command rides along as the extra command and both are dropped once the
				// villager is deselected.
				if (GameMap.selectedNpc != null && this.contextCommand == null) {
					if (this.extraCommand == null) {
						this.extraCommand = GameMap.npcCommand;
					}
					this.contextCommand = villagerCommand;
				}
				if (GameMap.selectedNpc == null && this.extraCommand == GameMap.npcCommand) {
					this.contextCommand = null;
					this.extraCommand = null;
				}
			}

		}
		// Runs once per action, when the player first stands still (animState 0) with an action
		// pending; lastTickTime stops it repeating. Action 4 forces a target id so that its effect
		// is shown.
		if (action != -1 && lastTickTime == -1 && GameMidlet.player.animState == 0) {
			lastTickTime = System.currentTimeMillis() / 100;
			int targetId = -1;
			if (this.targetPlot != null) {
				targetId = findPlotIndex(this.targetPlot.x,
						this.targetPlot.y);
			}
			if (action == 4) {
				targetId = 0;
			}
			// Turns the player toward the target, then places the cut effect 10 pixels in front,
			// 15 and slightly higher for action 0. A target outside every plot ends the action at
			// once.
			if (this.targetPlot.x * GameMap.tileSize < GameMidlet.player.x) {
				GameMidlet.player.facing = Actor.LEFT;
			} else {
				GameMidlet.player.facing = 0;
			}
			GameMidlet.player.lastFacing = GameMidlet.player.facing;
			if (hoveredNpc != null) {
				hoveredNpc.highlighted = false;
				hoveredNpc = null;
			}
			if (targetId != -1) {
				Entity fx = new MapObject(-2, GameMidlet.player.x,
						GameMidlet.player.y - 5, cutSheet.frameWidth);
				GameMap.objects.addElement(fx);
				int off = 0;
				if (action == 0) {
					off = 5;
					fx.y = GameMidlet.player.y - 8;
				}
				if (GameMidlet.player.facing == 0) {
					fx.x = GameMidlet.player.x + 10 + off;
				} else {
					fx.x = GameMidlet.player.x - 10 - off;
				}
			} else {
				resetAction();
			}
		}
		// For actions 0, 1 and 2, toggles the player between animations 0 and 6 each time more
		// than two tenths of a second have passed.
		if (lastTickTime != -1) {
			if (action == 1 || action == 0 || action == 2) {
				if (System.currentTimeMillis() / 100 - lastTickTime > 2) {
					lastTickTime = System.currentTimeMillis() / 100;
					if (GameMidlet.player.animState == 6) {
						GameMidlet.player.setAnim((byte) 0);
					} else {
						GameMidlet.player.setAnim((byte) 6);
					}
				}
			}
		}

		// Every 251 ticks a random villager lists its needs in a bubble; health below 20 counts as
		// weak, and no bubble appears when nothing is listed.
		if ((GameMap.mode == 24 || GameMap.mode == 53)
				&& villagers.size() > 0) {
			npcTimer++;
			if (npcTimer > 250) {
				npcTimer = 0;
				int i = Util.random(villagers.size());
				Villager npc = (Villager) villagers.elementAt(i);
				String t = "";
				if (npc.needs[0] == true) {
					t = t + Text.hungry;
				}
				if (npc.needs[1] == true) {
					if (!t.equals(""))
						t = t + ", ";
					t += Text.thirsty;
				}
				if (npc.dirty == true) {
					if (!t.equals(""))
						t = t + ", ";
					t += Text.dirty;
				}
				if (npc.health < 20) {
					if (!t.equals(""))
						t = t + ", ";
					t += Text.weak;
				}
				if (!t.equals("")) {
					npc.bubble = new SpeechBubble(25, t, (byte) 0);
					npc.bubble.showAt(npc.x, npc.y - 45);
				}
			}
		}
	}

	/**
	 * Removes type -2 cut effects, finds the slot at targetPlot, applies local changes for
	 * itemless actions, and returns the player to idle.
	 */
	private void resetAction() {
		for (int i = 0; i < GameMap.objects.size(); i++) {
			MapObject fx = (MapObject) GameMap.objects.elementAt(i);
			if (fx.type == -2) {
				// Stepping back keeps the element that shifts into slot i from being passed over.
				GameMap.objects.removeElementAt(i);
				if (i > 0) {
					i--;
				}
			}
		}
		lastTickTime = -1;
		int targetId = -1, i, px, py, size;
		FarmSlot slot;
		if (targetPlot != null) {
			px = targetPlot.x;
			py = targetPlot.y;
			for (i = 0, size = slots.size(); i < size; i++) {
				slot = (FarmSlot) slots.elementAt(i);
				if (slot.column == px && slot.row == py) {
					targetId = i;
					break;
				}
			}
		}
		// No slot at the target, as for action 4 at a villager, only returns the player to idle.
		if (targetId == -1) {
			action = -1;
			GameMidlet.player.animState = 0;
			GameMidlet.player.walkState = 0;
			return;
		}
		// Only actions started without an item (pendingItem -1) change the slot locally. Item
		// actions are left to the server reply.
		if (pendingItem == -1) {
			slot = (FarmSlot) slots.elementAt(targetId);
			switch (action) {
			case 0:
				slot.tile = tileCodes[1];
				slot.stage = 0;
				GameMap.tiles[slot.row * GameMap.width + slot.column] = slot.tile;
				// The server is told of a clear only when a seed was there; clearing bare soil
				// stays local.
				if (slot.seedId != -1) {
					PacketSender.getInstance().setPlot(farmId, targetId, -1);
				}
				slot.seedId = -1;
				break;
			case 1:
				slot.tile = tileCodes[4];
				slot.dry = false;
				GameMap.tiles[slot.row * GameMap.width + slot.column] = slot.tile;
				// Watering is reported as a use of item 100 on the slot.
				PacketSender.getInstance().useItem(farmId, targetId, 100);
				break;
			default:
				break;
			}
		}
		pendingItem = -1;
		targetPlot = null;
		action = -1;
		GameMidlet.player.walkState = 0;
		GameMidlet.player.animState = 0;
	}

	/**
	 * On touch, a tap on the cursor cell runs the context command, and a tap on another plot cell
	 * (marker 51) starts a drag toward it, shifted one tile left. Key 5 runs the default command
	 * in modes 24 and 53 when no context command is offered.
	 */
	public final void update() {
		if (Nothing.main.Engine.touch == true) {
			if (dragging == true) {
				if (GameMidlet.player.walkState == 0
						&& GameMidlet.player.x == GameMidlet.player.targetX
						&& GameMidlet.player.y == GameMidlet.player.targetY) {
					dragging = false;
					GameMidlet.player.facing = 0;
				}
			}
			if (Nothing.main.Engine.pointerPressed == true) {
				int targetX = Nothing.main.Engine.pointerX + Camera.getInstance().offsetX;
				int targetY = Nothing.main.Engine.pointerY + Camera.getInstance().offsetY;
				int size = GameMap.tileSize * Screen.scale;
				if (this.contextCommand != null && cursor != null
						&& targetX / size == cursor.x
						&& targetY / size == cursor.y) {
					this.contextCommand.execute();
				} else if ((targetX / size + targetY / size * GameMap.width) >= 0
						&& (targetX / size + targetY / size * GameMap.width) < GameMap.markers.length
						&& GameMap.markers[(targetX / size + targetY / size * GameMap.width)] == 51) {
					Nothing.main.Engine.pointerX -= GameMap.tileSize;
					Nothing.main.Engine.dragX = Nothing.main.Engine.pointerX;
					dragging = true;
				}
			}
		}
		if (Nothing.main.Engine.keys[5] == true
				&& (GameMap.mode == 24 || GameMap.mode == 53)
				&& this.defaultCommand != null && this.contextCommand == null) {
			this.defaultCommand.execute();
		}
		if (FarmMenu.instance == null)
			FarmMenu.instance = new FarmMenu();
		FarmMenu.instance.update();
		super.update();
		Nothing.main.Engine.world.scroll();
		GameMidlet.player.update();
	}

	/**
	 * Drawing order sets layering: the farm first, then the screen's own layer, then the overlay
	 * on top.
	 */
	public final void paint(final Graphics g) {
		// render farm map
		renderFarm(g);
		super.paint(g);
		Overlay.getInstance().paint(g);
	}

	/**
	 * Draws background and objects, the bobbing cursor, the farm name label, the engine overlay
	 * and then the map layer.
	 */
	public final void renderFarm(final Graphics g) {
		Nothing.main.Engine.world.paintBackground(g);
		Nothing.main.Engine.world.paintObjects(g);

		// cursor
		if (cursor != null && cursor.x != -1 && GameMap.mode != 25) {
			// cursorFrame runs 0 to 7, so the cursor bobs down by cursorFrame / 2, 0 to 3 pixels
			// before scaling.
			if (cursorFrame >= 8) {
				cursorFrame = 0;
			}
			g.drawImage(Hud.cursorImage, (cursor.x * GameMap.tileSize + GameMap.tileSize / 2) * Screen.scale,
					(cursor.y * GameMap.tileSize - 4 + cursorFrame / 2) * Screen.scale,
					Graphics.VCENTER | Graphics.HCENTER);
			cursorFrame++;
		}

		if (GameMap.mode != 25) {
			// The label sits 26 pixels right of and 14 above nameLabelPos, with 7 more pixels down
			// for each scale step above 1.
			Nothing.main.Engine.font.drawString(g, farmName, (nameLabelPos.x + 26) * Screen.scale,
					((nameLabelPos.y - 14) * Screen.scale) + (Screen.scale - 1) * 7,
					Graphics.VCENTER);
		}
		Nothing.main.Engine.paintOverlay(g);

		GameMap.paint(g);

	}

	/**
	 * Takes the lists as given and fills in names and icons: inventory names from the seed
	 * catalog; stock ids below 50 as seeds and 50 to 99 as villager types, with ids 50 and 51
	 * named from Text. Higher stock ids are left unchanged.
	 */
	public static void loadInventory(Vector inv, Vector st, Vector anim, Vector extra) {
		StockItem entry;
		SeedType item;
		inventory = inv;
		for (int v = 0, size = inventory.size(); v < size; v++) {
			entry = (StockItem) inventory.elementAt(v);
			item = Catalog.seed(entry.id);
			if (item != null) {
				entry.name = item.name;
			}
		}
		stock = st;
		for (int v = 0, size = stock.size(); v < size; v++) {
			entry = (StockItem) stock.elementAt(v);
			if (entry.id < 50) {
				entry.icons[0] = Catalog.seed(entry.id).icon;
				entry.name = Catalog.seed(entry.id).name;
			} else if (entry.id < 100) {
				entry.icons[0] = Catalog.villagerType(entry.id).icon;
				if (entry.id == 51) {
					entry.name = Text.secondProduct;
				} else if (entry.id == 50) {
					entry.name = Text.firstProduct;
				}
			}
		}

		animals = anim;
		extraStock = extra;

	}

	/**
	 * Linear search of Catalog.animals by id; null when no entry matches, and callers dereference
	 * the result directly.
	 */
	public static ShopItem findItem(int type) {
		int v, size;
		for (v = 0, size = Catalog.animals.size(); v < size; v++) {
			ShopItem item = (ShopItem) Catalog.animals.elementAt(v);
			if (item.id == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The stat is updated even when nothing was added. Ids of 111 and above merge into animals and
	 * ids below 50 into inventory; ids 50 to 110 are not stored.
	 */
	public static void addToInventory(StockItem added, int lastAmount, byte s) {
		GameMidlet.player.stats[s] = lastAmount;
		if (added.count <= 0) {
			return;
		}
		if (added.id >= 111) {
			StockItem exists = StockItem.find(animals,
					added.id);
			if (exists != null) {
				exists.count += added.count;
			} else {
				added.name = findItem(added.id).name;
				animals.addElement(added);
			}
		} else if (added.id <= 100 && added.id < 50) {
			StockItem exists = StockItem.find(inventory,
					added.id);
			if (exists != null) {
				exists.count += added.count;
			} else {
				inventory.addElement(added);
				added.name = Catalog.seed(added.id).name;
			}
			if (inventory.size() == 0) {
				inventory.addElement(added);
			}
		}
	}

	/**
	 * Switches to farm newId: picks the owner's name, takes the new slots and villagers, rebuilds
	 * the map unless already in mode 24 or 53, then re-lays the plots and shows the screen.
	 */
	public final void enter(int newId, Vector newSlots, Vector newVillagers,
			byte pastureColumns, byte farmColumns) {
		FarmCanvas.farmId = newId;
		FarmState.loaded = false;
		if (newId != GameMidlet.player.id) {
			Farmer farmer;
			// Visiting needs the farmer in PlayerList; without it the entry stops after a toast,
			// with farmId already switched.
			if ((farmer = PlayerList.find(newId)) != null) {
				if (farmer.name == null) {
					farmer.loadName(farmer.nameData);
				}

				farmName = farmer.name;
				occupied[0].removeAllElements();
				occupied[1].removeAllElements();
			} else {
				Nothing.main.Engine.toast(Text.farmerMissing);
				return;
			}
		} else {
			farmName = GameMidlet.player.name;
		}
		slots = newSlots;
		// Villagers are replaced only when the map is being built and the list is still empty.
		if (GameMap.mode != 24 && GameMap.mode != 53
				&& villagers.size() == 0) {
			villagers = newVillagers;
		}
		updateVillagerStages();
		// Full rebuild: reset cursor and action state, load map 25 and widen it for the bought
		// columns.
		if (GameMap.mode != 24 && GameMap.mode != 53) {
			cursor = new Point();
			action = -1;
			actionTimer = 0;
			FarmLayout.selection = -1;
			FarmState.selection = -1;
			plots = new Point[4];
			byte v;
			int i, size;
			int mapId = 25;
			Nothing.main.Engine.world.setMap(mapId);
			Nothing.main.Engine.loadingStage = 0;
			try {
				baseX = FarmBounds.columns + farmColumns;
				baseY = FarmLayout.rows + pastureColumns;
				// Pixel positions of the farm bounds become column indexes; pasture columns go two
				// columns past the farm end.
				int startColumn = farmStart.x / GameMap.tileSize;
				int endColumn = farmEnd.x / GameMap.tileSize + 2;
				InputStream open = GameMap.openMap(mapId);
				GameMap.tiles = new short[open.available()];
				for (i = 0, size = GameMap.tiles.length; i < size; i++) {
					GameMap.tiles[i] = (short) open.read();
				}
				open.close();
				// widen the map by repeating the tiles of two columns
				short[] widened = new short[GameMap.tiles.length + GameMap.height
						* (farmColumns + pastureColumns)];
				int index = 0;
				for (i = 0, size = GameMap.tiles.length; i < size; i++) {
					widened[index] = GameMap.tiles[i];
					index++;
					if (i % GameMap.width == startColumn) {
						for (v = 0; v < farmColumns; v++) {
							widened[index] = GameMap.tiles[i];
							index++;
						}
					}
					if (i % GameMap.width == endColumn) {
						for (v = 0; v < pastureColumns; v++) {
							widened[index] = GameMap.tiles[i];
							index++;
						}
					}
				}
				// Width grows only after the loop, since the loop finds column positions with the
				// original width.
				GameMap.width += farmColumns + pastureColumns;
				GameMap.tiles = widened;
				GameMap.objects.removeAllElements();
				Nothing.main.Engine.world.load(null, GameMap.mode + 1, true);
				GameMidlet.player.x += pastureColumns * GameMap.tileSize;
				GameMap.addDecoration(849, FarmCanvas.farmStart.x + 12 + Util.random(baseX - 2)
						* GameMap.tileSize, FarmCanvas.farmStart.y + 12 + Util.random(3)
						* GameMap.tileSize);
			} catch (Exception e) {
				System.out.println("ERROR FARM");
			}

			// Fresh spot lists each rebuild, so placeMarkers finds no types from a previous farm.
			penSpots = new Vector();
			pastureSpots = new Vector();
			placeMarkers(1, PenLayout.origin, (byte) 87, -8,
					penSpots);
			placeMarkers(2, FarmLayout.pasture, (byte) 86, -7, pastureSpots);
			for (i = 0, size = villagers.size(); i < size; i++) {
				Villager npc = (Villager) villagers.elementAt(i);
				npc.updateBounds();
				GameMap.actors.addElement(npc);
			}
			Nothing.main.Engine.loadingStage = 1;
			Nothing.main.Engine.closeDialog();
		}
		// remove old plot info
		for (int i = 0; i < GameMap.objects.size(); i++) {
			MapObject objectFX = (MapObject) GameMap.objects.elementAt(i);
			// Plot-related objects (types 100 to 799, buy-land -3 and FarmSlots) go before
			// layoutPlots adds them again; i-- rechecks the element that moved into place.
			if (objectFX.type < 800
					&& objectFX.type >= 100
					|| objectFX.type == -3
					|| objectFX instanceof FarmSlot) {
				GameMap.objects.removeElement(objectFX);
				i--;
			}
		}
		layoutPlots();
		lastRefreshTime = System.currentTimeMillis();
		// Avoids showing the screen again when it is already current.
		if (Nothing.main.Engine.currentScreen != this) {
			super.show();
		}
	}

	/**
	 * Gives each villager type of the given category that has a product icon one spot, placed a
	 * tile apart from destination: three types land at x, x + tile and x + 2 tiles. Each spot gets
	 * the marker key and a border decoration, and a type already in destinations is skipped.
	 */
	private static void placeMarkers(int type, Point destination, byte key,
			int border, Vector destinations) {
		int offsetX = 0;
		Villager npc;
		for (int v = 0; v < villagers.size(); v++) {
			npc = (Villager) villagers.elementAt(v);
			VillagerType info = Catalog.villagerType(npc.typeId);
			if (info.category == type && info.productIcon != -1) {
				boolean found = false;
				for (int i = 0; i < destinations.size(); i++) {
					Point checkSpot = (Point) destinations.elementAt(i);
					if (checkSpot.id == npc.typeId) {
						found = true;
						break;
					}
				}
				if (!found) {
					int px = destination.x + offsetX * GameMap.tileSize;
					destinations.addElement(new Point(px,
							destination.y, npc.typeId));
					int spotID = GameMap.indexAt(px, destination.y);
					GameMap.markers[spotID] = key;
					GameMap.addDecoration(border, px, destination.y);
					offsetX++;
				}
			}
		}
	}

	/**
	 * Group villagers take as leader the id of the first villager of their type in list order.
	 * Stage is age divided by one third of growMinutes * 60, capped at 2: with growMinutes 30 the
	 * rate is 600 and age 1300 gives stage 2.
	 */
	public static void updateVillagerStages() {
		Villager npc;
		VillagerType item;
		Point pt;
		Vector targets = new Vector();
		for (int v = 0; v < villagers.size(); v++) {
			npc = (Villager) villagers.elementAt(v);
			item = Catalog.villagerType(npc.typeId);
			if (npc instanceof GroupVillager) {
				boolean exists = false;
				for (int i = 0; i < targets.size(); i++) {
					pt = (Point) targets.elementAt(i);
					if (pt.id == npc.typeId) {
						((GroupVillager) npc).leaderId = pt.x;
						exists = true;
						break;
					}
				}
				if (!exists) {
					((GroupVillager) npc).leaderId = npc.id;
					targets.addElement(new Point(npc.id, 0,
							npc.typeId));
				}
			}
			int maturityRate = item.growMinutes * 60 / 3;

			// A zero rate leaves the stage as it was, avoiding division by zero.
			if (maturityRate > 0) {
				npc.stage = npc.age / maturityRate;
			}
			if (npc.stage > 2) {
				npc.stage = 2;
			}

			// Age -1 and category 3 always show the first stage.
			if (npc.age == -1 || item.category == 3) {
				npc.stage = 0;
			}
		}
	}

	/**
	 * Plants locally only in modes 24 and 53 and only when the seed is in the inventory, resetting
	 * every growth field and using one seed; the entry is removed once its count reaches 0.
	 */
	public final void plantSeed(int slot, int seed) {
		if (GameMap.mode != 24 && GameMap.mode != 53) {
			return;
		}
		FarmSlot plot;
		StockItem entry;
		if ((entry = StockItem.find(
				inventory, seed)) != null) {
			plot = (FarmSlot) slots.elementAt(slot);
			plot.seedId = seed;
			plot.tile = tileCodes[4];
			GameMap.tiles[plot.row * GameMap.width
					+ plot.column] = plot.tile;
			plot.stage = 0;
			plot.weeds = false;
			plot.bugs = false;
			plot.age = 0;
			plot.plantedAt = 0;
			plot.health = 100;
			plot.stolen = 0;
			entry.count--;
			if (entry.count <= 0) {
				inventory.removeElement(entry);
			}
		}

	}

	/**
	 * Stage is age divided by a fifth of growMinutes * 60, capped at 5. With growMinutes 10, age
	 * 250 gives 250 / 120 = stage 2. Stage 6 is forced for negative age, for age past growth by
	 * more than witherMinutes * 60 (witherMinutes 5 and age 901: 301 > 300), for stolen 100, or
	 * for a negative stage.
	 */
	public final void updatePlot(int slotID) {
		FarmSlot plot = (FarmSlot) slots.elementAt(slotID);
		if (plot.seedId == -1) {
			plot.tile = tileCodes[2];
		} else {
			SeedType seed = Catalog.seed(plot.seedId);
			int periods = seed.growMinutes * 60 / 5;
			plot.stage = plot.age / periods;
			if (plot.stage >= 5) {
				plot.stage = 5;
			}
			if (plot.age < 0 || plot.age - seed.growMinutes * 60 > seed.witherMinutes
					* 60 || plot.stolen == 100
					|| plot.stage < 0) {
				plot.stage = 6;
			}
			if (plot.dry) {
				plot.tile = tileCodes[3];
			} else {
				plot.tile = tileCodes[4];
			}
		}
		GameMap.tiles[plot.row * GameMap.width + plot.column] = plot.tile;
	}

	/**
	 * On the own farm the plot is wiped to stage 6 with stolen 100. A positive amount floats with
	 * the seed's sixth sprite, then merges into stock by seed id or becomes a new entry.
	 */
	public static void addToStock(int slot, int amount) {
		StockItem entry;
		SeedType item;
		FarmSlot plot = (FarmSlot) slots.elementAt(slot);
		if (farmId == GameMidlet.player.id) {
			plot.stage = 6;
			plot.stolen = 100;// wiped
			plot.weeds = false;
			plot.bugs = false;
		}
		if (amount > 0) {
			item = Catalog.seed(plot.seedId);
			SpritePart region = Catalog.sprites[item.spriteIds[5]];
			Image emote = Util.crop(region.srcX * Screen.scale, region.srcY * Screen.scale,
					region.width * Screen.scale, region.height * Screen.scale,
					Catalog.sheets[region.imageIndex]);
			Nothing.main.Engine.floatNumber(amount, plot.column * GameMap.tileSize
					+ 11, plot.row * GameMap.tileSize, emote, -1);
		}
		if ((entry = StockItem.find(stock,
				plot.seedId)) != null) {
			entry.count += amount;
		} else {
			entry = new StockItem();
			entry.id = (byte) plot.seedId;
			// The new entry's count is narrowed to a byte, so amounts above 127 wrap.
			entry.count = (byte) amount;
			entry.icons[0] = Catalog.seed(plot.seedId).icon;
			entry.name = Catalog.seed(plot.seedId).name;
			stock.addElement(entry);
		}
	}

	/**
	 * Merges the collected amount into stock under the villager's type id and floats it 25 pixels
	 * above the type's pen or pasture spot when one exists.
	 */
	public static void collectFromVillager(int id, int lastAmount) {
		Villager npc = findVillager(id);
		if (lastAmount <= 0 || npc == null) {
			return;
		}
		VillagerType item = Catalog.villagerType(npc.typeId);
		StockItem entry;
		if ((entry = StockItem.find(stock,
				npc.typeId)) != null) {
			entry.count += lastAmount;
		} else {
			entry = new StockItem();
			entry.id = (short) npc.typeId;
			entry.count = lastAmount;
			entry.name = item.name;
			entry.icons[0] = item.icon;
			stock.addElement(entry);
		}
		if (Catalog.getImageEntry(item.productIcon) != null) {
			Point place = null;
			if (item.category == 1) {
				place = findMarker(penSpots,
						npc.typeId);
			} else if (item.category == 2) {
				place = findMarker(pastureSpots,
						npc.typeId);
			}
			if (place != null) {
				Nothing.main.Engine.floatNumber(lastAmount, place.x, place.y
						- 25, Catalog.getImageEntry(item.productIcon).image,
						-1);
			}
		}

	}

	/**
	 * Linear search by Point.id; null when the type has no spot.
	 */
	private static Point findMarker(Vector places, int id) {
		for (int v = 0; v < places.size(); v++) {
			Point pt = (Point) places.elementAt(v);
			if (pt.id == id) {
				return pt;
			}
		}
		return null;
	}

	/**
	 * Ignores messages meant for another farm than the one shown.
	 */
	public static void applyStatMessage(int player, int stat, byte s, String msg) {
		if (player != farmId) {
			return;
		}
		GameMidlet.player.stats[s] = stat;
		Nothing.main.Engine.toast(msg);
	}

	public static void refreshFarm(int farm) {
		PacketSender.getInstance().requestFarm(farm);
	}

	/**
	 * Opens three tabs: seeds and villager types, buyable animals, and the sell list.
	 */
	public final void showBuyMenu() {
		Vector entries = new Vector();

		for (int i = 0; i < Catalog.seeds.length; i++) {
			entries.addElement(new SeedShopEntry(Text.select,
					new SeedShopAction(this, i), i));
		}
		for (int i = 0, size = Catalog.villagerTypes.size(); i < size; i++) {
			final VillagerType item = (VillagerType) Catalog.villagerTypes
					.elementAt(i);
			entries.addElement(new VillagerShopEntry(Text.select, new VillagerShopAction(
					this, item), item, i));
		}

		ListMenu.getInstance().show();
		ListMenu.getInstance().open(
				new String[] { Text.seedsTab,
						Text.animalsTab, Text.sellTab },
				new Vector[] { entries, buildAnimalList(), buildSellList() }, null);

	}

	/**
	 * Only buyable animals with a coin or cash price are offered.
	 */
	private Vector buildAnimalList() {
		Vector entries = new Vector();
		ShopItem item;
		for (int i = 0; i < Catalog.animals.size(); i++) {
			item = (ShopItem) Catalog.animals.elementAt(i);
			if (item.buyable && (item.cashPrice > 0 || item.coinPrice > 0))
				entries.addElement(new AnimalShopEntry(Text.select,
						new AnimalShopAction(this, item), item,
						i));
		}
		return entries;
	}

	/**
	 * Stock entries come first, then extraStock entries, each carrying its index in its own list.
	 */
	private Vector buildSellList() {
		Vector entries = new Vector();
		StockItem entry;
		for (int i = 0, size = stock.size(); i < size; i++) {
			entry = (StockItem) stock.elementAt(i);
			entries.addElement(new SellEntry(Text.sell,
					new SellAction(this, entry),
					entry,
					i));
		}
		for (int i = 0; i < extraStock.size(); i++) {
			entry = (StockItem) extraStock.elementAt(i);
			ShopItem item = findItem(entry.id);
			entries.addElement(new ExtraSellEntry("",
					new ExtraSellAction(this, item), item,
					i, entry));
		}
		return entries;
	}

	/**
	 * Only on the own farm; shows the sell list and an inventory tab of seeds followed by animals.
	 */
	public final void showStockMenu() {
		if (GameMidlet.player.id != farmId) {
			Nothing.main.Engine.toast(Text.notOwnFarm);
			return;
		}
		Vector list = new Vector();
		for (int i = 0; i < inventory.size(); i++) {
			list.addElement(new SeedStockEntry("", new SeedStockAction(), i));
		}
		for (int i = 0; i < animals.size(); i++) {
			list.addElement(new AnimalStockEntry("", new AnimalStockAction(), i));
		}
		ListMenu.getInstance().show();
		ListMenu.getInstance().open(
				new String[] { Text.sellTab,
						Text.inventoryTab },
				new Vector[] { buildSellList(), list }, null);
	}

	/**
	 * Case 0 is the plot command: clear, plant, buy land, harvest or the plot menu, depending on
	 * the slot under the cursor.
	 */
	public final void onMenuAction(int type) {
		switch (type) {
		case 0: {
			int index = findPlotIndex(cursor.x, cursor.y);
			if (index >= 0 && index < slots.size()) {
				FarmSlot slot = (FarmSlot) slots.elementAt(index);
				// An empty plot not yet cleared gets the plot menu, whose clear entry is its only
				// action; cleared soil gets the seed list.
				if (slot.seedId == -1 && slot.tile != tileCodes[1]) {
					showPlotMenu(slot);
					return;
				}
				if (slot.seedId == -1 && slot.tile == tileCodes[1]) {
					showInventoryMenu();
					return;
				}
			}
			// Mode 25 goes no further than the plot menus above.
			if (GameMap.mode == 25) {
				return;
			}

			index = findPlotIndex(cursor.x, cursor.y);
			int size = slots.size();
			// The cell just past the last slot is the buy-land cell.
			if (index - size == 0) {
				Nothing.main.Engine.showBusy();
				PacketSender.getInstance().buyLand(farmId);
			}
			if (index < 0 || index >= size) {
				return;
			}
			FarmSlot picked = (FarmSlot) slots.elementAt(index);
			if (picked.seedId == -1) {
				showInventoryMenu();
				return;
			}

			// Stage 5 is ripe. On another farm, stolen at 20 or more means a try was made and
			// blocks another; otherwise it is marked 20 and, while FarmState.pendingCount is
			// positive, queued as a PlotVisit that reset performs instead of a harvest sent now.
			if (picked.stage == 5) {
				int ripeIndex = findPlotIndex(cursor.x, cursor.y);
				FarmSlot ripe = (FarmSlot) slots
						.elementAt(ripeIndex);
				if (GameMidlet.player.id != farmId) {
					FarmState.visiting = true;
					if (ripe.stolen >= 20) {
						Nothing.main.Engine.toast(Text.stealLimit);
						return;
					}
					ripe.stolen = 20;
					Nothing.main.Engine.floatText(Text.stealAttempt,
							(ripe.column * GameMap.tileSize) + 11,
							ripe.row * GameMap.tileSize, 1, -1);
					if (FarmState.pendingCount > 0) {
						if (pendingActions == null) {
							pendingActions = new Vector();
						}
						pendingActions.addElement(new PlotVisit(ripeIndex));
						return;
					}
				}
				PacketSender.getInstance().harvest(farmId, ripeIndex);
				return;
			}

			showPlotMenu(picked);
			return;
		}
		case 1:
			// The farm menu is withheld while visiting in modes 24 or 53.
			if (FarmState.visiting == true && (GameMap.mode == 24 || GameMap.mode == 53)) {
				break;
			}
			Nothing.main.Engine.popup.show(menuItems, 0);
			return;

		case 2:
			showVillagerMenu();
			return;
		case 3:
			showAnimalMenu();
			return;
		case 51:
			PacketSender.getInstance().sendChoice(farmId, 1);
			// Resetting lastRefreshTime restarts the 300 second timer in tick, since a refresh is
			// sent here.
			lastRefreshTime = System.currentTimeMillis();
			refreshFarm(farmId);
			break;
		case 52:
			PacketSender.getInstance().sendChoice(farmId, 2);
			lastRefreshTime = System.currentTimeMillis();
			refreshFarm(farmId);
			break;
		case 53:
			// Code 53 is the confirmation from clearPlot for a growing plant.
			setAction((byte) 0, -1);
			Nothing.main.Engine.closeDialog();
			break;
		case 54:
			// Code 54 comes from the toast in closeFarmMenu.
			reset();
			break;
		default:
			break;
		}
	}

	protected static void showBuyConfirm(VillagerType item) {
		// Prices[0] and prices[1] are passed as the two purchase amounts, with the buy action for
		// the second choice.
		Nothing.main.Engine.confirmPurchase(item.prices[0], item.prices[1], new CancelAction(),
				new BuyVillagerAction(item), null);
	}

	public static void closeFarmMenu() {
		// Only in modes 24 and 53: hides the popup and toasts with code 54, which onMenuAction
		// handles with reset.
		if (GameMap.mode == 24
				|| GameMap.mode == 53) {
			Nothing.main.Engine.popup.focused = false;
			Nothing.main.Engine.popup.visible = false;
			Nothing.main.Engine.toast(Text.leaveFarm, 54);
		}
	}

	public static boolean useStockItem(short item, int id) {
		// Sends the use only when the item is among animals; the result is false either way.
		if (StockItem.find(animals, item) == null) {
			return false;
		}
		PacketSender.getInstance().useItem(farmId, id, item);
		return false;
	}

	/**
	 * Lists animals of kind 5 in the given category or category 101, each placing that animal
	 * type.
	 */
	public static void showAnimalsOfType(byte category, byte origin) {
		StockItem entry;
		ShopItem item;
		Vector v = new Vector();
		for (int i = 0; i < animals.size(); i++) {
			entry = (StockItem) animals.elementAt(i);
			item = findItem(entry.id);
			if ((item.category == category || item.category == 101)
					&& item.kind == 5) {
				v.addElement(new PlaceAnimalEntry(item.name + "("
						+ entry.count + ")", new PlaceAnimalAction(category,
						entry), item));
			}
		}
		Nothing.main.Engine.popup.show(v, Nothing.main.Engine.popupAnchor, GameMap.tileSize
				* Screen.scale, GameMap.tileSize * Screen.scale);
	}

	/**
	 * While visiting, onSpotPicked has already created pendingActions before this is called.
	 */
	private void handleVillager(Villager npc, Point pt) {
		// A visit floats the steal text at the spot and queues the collect while
		// FarmState.pendingCount is positive; otherwise the collect is sent at once.
		if (FarmState.visiting == true && farmId != GameMidlet.player.id) {
			Nothing.main.Engine.floatText(Text.stealAttempt, pt.x,
					pt.y - 25, 1, -1);
			if (FarmState.pendingCount > 0) {
				pendingActions.addElement(new VillagerVisit(npc));
				return;
			}
			PacketSender.getInstance().collectFromSpot(farmId, npc.id);
			return;
		}
		PacketSender.getInstance().collectFromSpot(farmId, npc.id);
	}

	/**
	 * For a spot index in range, every villager with produce whose type matches the spot is zeroed
	 * and collected through handleVillager, using the pen or pasture origin for the text. On
	 * another farm the visiting flag is set and the queue allocated first.
	 */
	public final void onSpotPicked(int spotType, int id, Vector spots) {
		Villager npc;
		VillagerType item;
		if (id >= 0 && id < spots.size()) {
			if (GameMidlet.player.id != farmId) {
				FarmState.visiting = true;
			}
			if (FarmState.visiting == true) {
				if (pendingActions == null) {
					pendingActions = new Vector();
				}
			}
			Point pt = (Point) spots.elementAt(id);
			for (int i = 0; i < villagers.size(); i++) {
				npc = (Villager) villagers.elementAt(i);
				item = Catalog.villagerType(npc.typeId);
				if (npc.produce > 0) {
					if (pt.id == npc.typeId) {
						npc.produce = 0;
						if (spotType == 1 && item.category == spotType) {
							handleVillager(npc, PenLayout.origin);
						}
						if (spotType == 2 && item.category == spotType) {
							handleVillager(npc, FarmLayout.pasture);
						}
					}
				}
			}
		}

	}

	/**
	 * Bob phase of the cursor, kept in 0 to 7 by renderFarm.
	 */
	private int cursorFrame = 0;

	/**
	 * Sets money, removes the sold entry from stock or else extraStock whole, and rebuilds the
	 * open list: the buy menu on its sell tab (2) in mode 25, or the stock menu elsewhere.
	 */
	public final void onStockSold(int quantity, int money, short id) {
		GameMidlet.player.stats[1] = money;
		Nothing.main.Engine.toast(Text.soldPrefix + quantity + Text.soldSuffix);
		StockItem entry;
		if ((entry = StockItem.find(stock, id)) == null) {
			entry = StockItem.find(extraStock, id);
			extraStock.removeElement(entry);
		} else {
			stock.removeElement(entry);
		}
		if (Nothing.main.Engine.currentScreen == ListMenu.getInstance()) {
			ListMenu.getInstance().refresh();
			if (GameMap.mode == 25) {
				showBuyMenu();
				ListMenu.getInstance().selectTab(2);
			} else {
				showStockMenu();
			}
		}

		Nothing.main.Engine.closeDialog();
	}

	/**
	 * The gain is taken against the old money stat before it is overwritten; the floating image is
	 * the villager's current row cropped from its stage sprite strip.
	 */
	public static void onVillagerSold(int id, int money) {
		Villager npc;
		if ((npc = findVillager(id)) != null) {
			int delta = money - GameMidlet.player.stats[1];
			GameMap.selectedNpc = null;
			VillagerType item = Catalog.villagerType(npc.typeId);
			Image strip = Catalog.getImageEntry(item.stageSprites[npc.stage]).image;
			Nothing.main.Engine.floatNumber(delta,
					npc.x, npc.y - 7, Util.crop(
							0, npc.row * npc.frameHeight,
							strip.getWidth(), npc.frameHeight, strip), -1);
			villagers.removeElement(npc);
			GameMap.actors.removeElement(npc);
		}
		GameMidlet.player.stats[1] = money;
	}

	public static void showText(byte kind, String msg) {
		Nothing.main.Engine.showMessage(msg, new MessageAction(kind));
	}

	/**
	 * Performs queued visit actions, clears selections, the queue and the slots, and loads screen
	 * 25.
	 */
	public final void reset() {
		if (pendingActions != null) {
			for (int i = 0; i < pendingActions.size(); i++)
				((PendingAction) pendingActions.elementAt(i)).perform();
		}
		FarmLayout.selection = -1;
		FarmState.selection = -1;
		pendingActions = null;
		super.extraCommand = null;
		slots.removeAllElements();
		ScreenLoader.getInstance().load(25, 0);
	}

	public static void releaseResources() {
		cutSheet = null;
		buyLandImage = null;
		vpSheet = null;
		tileImages = null;
		waterSheet = null;
	}

	/**
	 * Dropping the queue first means reset performs none of it.
	 */
	public final void resetAll() {
		pendingActions = null;
		reset();
	}

	/**
	 * Linear search by villager id; null when absent.
	 */
	public static Villager findVillager(int id) {
		for (int v = 0; v < villagers.size(); v++) {
			Villager npc = (Villager) villagers.elementAt(v);
			if (npc.id == id) {
				return npc;
			}
		}
		return null;
	}

	/**
	 * Sends planting of the chosen inventory seed into the cursor cell, unless the cell is past
	 * the bought slots.
	 */
	static void handleSeedMenu(final FarmCanvas farm, int index) {
		int targetId;
		if ((targetId = farm.findPlotIndex(cursor.x, cursor.y)) >= slots
				.size()) {
			return;
		}
		StockItem entry = (StockItem) inventory
				.elementAt(index);
		PacketSender.getInstance().setPlot(farmId, targetId, entry.id);
	}

	/**
	 * Empty or withered plots clear at once; a growing plant asks first, and confirming sends code
	 * 53.
	 */
	static void clearPlot(final FarmCanvas farm, FarmSlot slot) {
		if (slot.seedId == -1 || slot.stage >= 6) {
			farm.setAction((byte) 0, -1);
			Nothing.main.Engine.closeDialog();
		} else {
			Nothing.main.Engine.confirm(Text.clearConfirm,
					53);
		}
	}

	static void walkToVillager(final FarmCanvas farm, int index) {
		farm.setAction((byte) 4, index);
	}

	/**
	 * Every tab but 3 needs a list selection. Unit prices come from the seed (tab 0), factory (tab
	 * 2) or animal (tab 4), other tabs price at zero, and both are multiplied by the quantity: 15
	 * coins times 4 asks for 60.
	 */
	static void handleMenuChoice(final FarmCanvas farm, int id, int buyMenuId) {
		if ((buyMenuId != 3) && (ListMenu.hasSelection() == false)) {
			ListMenu.showError();
			return;
		}

		int count = ListMenu.quantity();
		int coinPrice = 0;
		int cashPrice = 0;
		switch (buyMenuId) {
		case 0: {
			SeedType plant = Catalog.seed(id);
			coinPrice = plant.prices[0];
			cashPrice = plant.prices[1];
			break;
		}

		case 2: {
			coinPrice = Catalog.factory(id).prices[0];
			cashPrice = Catalog.factory(id).prices[1];
			break;
		}

		case 4:
			ShopItem animal = findItem(id);
			if (animal != null) {
				coinPrice = animal.coinPrice;
				cashPrice = animal.cashPrice;
			}
			break;
		}

		Nothing.main.Engine.confirmPurchase(coinPrice * count, cashPrice * count,
				new BuyWithCoinsAction(id, count), new BuyWithCashAction(id, count),
				null);
	}

	/**
	 * Asks for confirmation before using the item.
	 */
	static void confirmUse(short itemId) {
		Nothing.main.Engine.showMessage(Text.useConfirm, new UseItemAction(itemId));

	}

	/**
	 * Returns the live vector, so changes made through it affect the farm.
	 */
	static Vector getInventory() {
		return inventory;
	}

	static Vector getAnimals() {
		return animals;
	}

}
