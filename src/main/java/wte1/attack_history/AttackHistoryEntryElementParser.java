/*
 * Reads one side of an attack record and chooses its label and pictures. Unit type data is used
 * when the object type is positive or the attack is on a unit. Otherwise fixed castle or mine
 * names are used, chosen by attack type.
 */
package wte1.attack_history;

import wte.images.Images;
import wte.server_connection.ResponseData;

import wte1.common.CoordinatesParser;
import wte1.units.UnitTypeHelper;

public class AttackHistoryEntryElementParser
{
	public static AttackHistoryEntryElement parse(ResponseData data, short attackType)
	{
		AttackHistoryEntryElement ret = new AttackHistoryEntryElement();
		
		ret.coor = CoordinatesParser.parse(data);
		ret.ownerName = data.getString();
		short objectType = data.getUnsignedByte();
		ret.unitLevel = data.getShort();
		short damage = data.getShort();
		// Damage always gets a sign; e.g. 5 becomes "+5", -3 stays "-3", and zero is shown as
		// "-0".
		if (damage > 0)
			ret.damageStr = "+"+damage;
		else
			if (damage == 0)
				ret.damageStr = "-0";
			else
				ret.damageStr = ""+damage;
		ret.unitNewHP = data.getShort();
		
		// For unit attacks, even object type 0 is looked up through UnitTypeHelper, and the HP
		// icon marks the damage.
		if ( (objectType > 0) || (attackType == AttackHistoryEntryType.UNIT) )
		{
			ret.objectName = UnitTypeHelper.get(objectType).name;
			ret.objectImage = UnitTypeHelper.getImage(objectType);
			ret.damageImage = Images.hp;
		} else
		{
			// Castle and mine damage uses the gold icon. Any other attack type gets the cancel
			// icon and an empty name.
			if ( attackType == AttackHistoryEntryType.CASTLE )
			{
				ret.objectName = "Замок";
				ret.objectImage = Images.castle;
				ret.damageImage = Images.gold;
			} else
			if ( attackType == AttackHistoryEntryType.MINE )
			{
				ret.objectName = "Шахта";
				ret.objectImage = Images.mine;
				ret.damageImage = Images.gold;
			} else
			{
				ret.objectName = "";
				ret.objectImage = Images.cancel;
				ret.damageImage = Images.cancel;
			}
		}
		
		return ret;
	}
}
