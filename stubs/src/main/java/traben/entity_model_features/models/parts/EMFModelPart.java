// Stand-in for Entity Model Features' model part: a ModelPart its animations drive.
package traben.entity_model_features.models.parts;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class EMFModelPart extends ModelPart {
    public EMFModelPart(Map<String, ModelPart> children) {
        super(children);
    }
}
